/*
 * Builds Fresco image requests for SimpleDraweeViews. Every loader except loadImageNoResize goes
 * through loadImageInPx, which sets a resize limit and an optional postprocessor.
 * loadImageWithWidth passes Int.MAX_VALUE as the height, so only the width limits decoding.
 * loadImageWithBlur takes dp and converts both sides with dp2px, unlike loadImageInPx, which takes
 * px.
 */
package com.bralatia.xiangyi.utils

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.bralatia.xiangyi.suger.dp2px
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor

object ImageUtils {
    /** Loads [url] decoded at most [width] px wide. */
    fun loadImageWithWidth(view: SimpleDraweeView, url: String, width: Int) = loadImageInPx(view, url, width, Int.MAX_VALUE)

    /** Loads [url] decoded at most [width] x [height] px, through [postprocessor] when given. */
    fun loadImageInPx(view: SimpleDraweeView, url: String, width: Int, height: Int, postprocessor: Postprocessor? = null) {
        // ResizeOptions caps the decoded size; a null postprocessor leaves the image as decoded.
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(ResizeOptions(width, height))
            .setPostprocessor(postprocessor).build()
        // Passing the old controller lets Fresco reuse it instead of starting fresh on every load.
        view.controller = Fresco.newDraweeControllerBuilder().setOldController(view.controller).setImageRequest(request).build()
    }

    /**
     * Skips the request builder entirely, so the image decodes at full size.
     */
    fun loadImageNoResize(view: SimpleDraweeView, url: String?) = view.setImageURI(url)

    /** Loads [url] at [width] x [height] dp, blurred [iterations] times with [radius]. */
    fun loadImageWithBlur(view: SimpleDraweeView, url: String, iterations: Int, radius: Int, width: Int, height: Int) =
        loadImageInPx(view, url, width.dp2px(), height.dp2px(), IterativeBoxBlurPostProcessor(iterations, radius))
}
