// Stand-in for MagicIndicator's LinePagerIndicator (not served): a rounded line under the selected title
// that slides to the next one as the pager scrolls, its ends eased by the two interpolators.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    companion object {
        /** The line is [lineWidth] long; otherwise it is as wide as the title. */
        const val MODE_EXACTLY = 2
    }

    var mode = 0
    var lineHeight = 0f
    var lineWidth = 0f
    var roundRadius = 0f
    var yOffset = 0f
    var startInterpolator: Interpolator = LinearInterpolator()
    var endInterpolator: Interpolator = LinearInterpolator()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val line = RectF()

    fun setColors(vararg colors: Int) {
        // Only the first color is used; LinePagerIndicator blends the colors of neighbouring
        // positions while the pager scrolls.
        paint.color = colors[0]
    }

    override fun onPageScrolled(titles: List<View>, position: Int, offset: Float) {
        val from = titles.getOrNull(position) ?: return
        val to = titles.getOrNull(position + 1) ?: from
        // Every mode but MODE_EXACTLY spans the whole title, including MODE_WRAP_CONTENT, which in
        // LinePagerIndicator fits the title's content.
        fun left(v: View) = if (mode == MODE_EXACTLY) v.left + (v.width - lineWidth) / 2 else v.left.toFloat()
        fun right(v: View) = if (mode == MODE_EXACTLY) left(v) + lineWidth else v.right.toFloat()
        line.left = left(from) + (left(to) - left(from)) * startInterpolator.getInterpolation(offset)
        line.right = right(from) + (right(to) - right(from)) * endInterpolator.getInterpolation(offset)
        line.bottom = height - yOffset
        line.top = line.bottom - lineHeight
        invalidate()
    }

    override fun onDraw(canvas: Canvas) = canvas.drawRoundRect(line, roundRadius, roundRadius, paint)
}
