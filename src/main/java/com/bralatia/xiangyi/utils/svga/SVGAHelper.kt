/*
 * Makes a fresh SVGAParser on the app Context for each call; url is read as an asset path.
 */
package com.bralatia.xiangyi.utils.svga

import com.blankj.utilcode.util.Utils
import com.opensource.svgaplayer.SVGAParser

object SVGAHelper {
    /** Parses the SVGA asset [url] and reports to [callback]. */
    fun startParse(url: String, callback: SVGAParser.ParseCompletion) = SVGAParser(Utils.getApp()).decodeFromAssets(url, callback)
}
