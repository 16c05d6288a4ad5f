/*
 * View extensions for visibility, clicks, dp to pixel conversion and Fresco image loading.
 */
package com.bralatia.xiangyi.suger

import android.content.res.Resources
import android.view.View
import com.bralatia.xiangyi.utils.ImageUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5,
 * which gives 28 px. The density comes from the system resources, not from an activity context.
 */
fun Int.dp2px(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun Float.dp2px(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE frees the view's layout space, while inVisible keeps the space.
    visibility = View.GONE
}

fun View.onClickNew(block: () -> Unit) = setOnClickListener { block() }

fun SimpleDraweeView.loadImageLocal(resId: Int) = setActualImageResource(resId)

/** Loads [url] decoded at most [width] x [height] dp. */
fun SimpleDraweeView.loadImage(url: String, width: Float, height: Float) = ImageUtils.loadImageInPx(this, url, width.dp2px(), height.dp2px())

fun View.inVisible() {
    visibility = View.INVISIBLE
}

fun View.showIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/**
 * False for both INVISIBLE and GONE.
 */
val View.isVisible get() = visibility == View.VISIBLE

fun SimpleDraweeView.loadImageNoResize(url: String?) = setImageURI(url)

/**
 * Returns the unrounded float, e.g. 3 dp at density 2.75 gives 8.25.
 */
fun dp2pxf(dp: Int) = dp * Resources.getSystem().displayMetrics.density
