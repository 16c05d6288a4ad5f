package com.bralatia.xiangyi.widgets.svgaView

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.opensource.svgaplayer.SVGAVideoEntity

/** Shows an SVGA animation set as its drawable. */
class SVGAPlayerView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun startAnimation() {
        (drawable as? Animatable)?.start()
    }
}

/** The drawable of one parsed SVGA animation; the parser here decodes no frames, so nothing is drawn. */
class SVGADrawable(val videoItem: SVGAVideoEntity) : Drawable() {
    override fun draw(canvas: Canvas) {}
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity() = PixelFormat.TRANSPARENT
}
