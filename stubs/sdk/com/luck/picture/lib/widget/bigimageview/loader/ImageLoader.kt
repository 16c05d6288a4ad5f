// Stand-in for the big-image loader API that the served PictureSelector build lacks: the
// callback interface a loader reports through.
package com.luck.picture.lib.widget.bigimageview.loader

import android.net.Uri
import java.io.File

interface ImageLoader {
    fun loadImage(requestId: Int, uri: Uri, callback: Callback)
    fun cancel(requestId: Int)

    interface Callback {
        fun onCacheHit(imageType: Int, image: File)
        fun onCacheMiss(imageType: Int, image: File)
        fun onStart()
        fun onProgress(progress: Int)
        fun onFinish()
        fun onSuccess(image: File)
        fun onFail(error: Exception)
    }
}
