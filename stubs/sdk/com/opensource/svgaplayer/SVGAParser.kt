// Stand-in for the SVGA player library (com.opensource.svgaplayer, not served): no animation is
// decoded or drawn. A parse of an asset that exists answers an entity with no frames; a missing
// asset answers onError, as the library does.
package com.opensource.svgaplayer

import android.content.Context

class SVGAVideoEntity

class SVGAParser(private val context: Context) {
    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    fun decodeFromAssets(name: String, callback: ParseCompletion) =
        if (runCatching { context.assets.open(name).close() }.isSuccess) callback.onComplete(SVGAVideoEntity()) else callback.onError()
}
