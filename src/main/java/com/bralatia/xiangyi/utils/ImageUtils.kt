package com.bralatia.xiangyi.utils

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

object ImageUtils {
    /** Loads [url] decoded at most [width] px wide. */
    fun loadImageWithWidth(view: SimpleDraweeView, url: String, width: Int) {
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(ResizeOptions(width, Int.MAX_VALUE)).build()
        view.controller = Fresco.newDraweeControllerBuilder().setOldController(view.controller).setImageRequest(request).build()
    }

    fun loadImageNoResize(view: SimpleDraweeView, url: String) = view.setImageURI(url)
    /** Loads [url] decoded at most [width] x [height] px. */
    fun loadImageInPx(view: SimpleDraweeView, url: String, width: Int, height: Int) {
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(ResizeOptions(width, height)).build()
        view.controller = Fresco.newDraweeControllerBuilder().setOldController(view.controller).setImageRequest(request).build()
    }
}
