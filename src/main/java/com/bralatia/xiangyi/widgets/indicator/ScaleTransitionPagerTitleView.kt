package com.bralatia.xiangyi.widgets.indicator

import android.animation.ArgbEvaluator
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/** A tab title that grows from [minScale] to full size and shades from [normalColor] to [selectedColor] as its page is selected. */
class ScaleTransitionPagerTitleView(context: Context) : TextView(context), IPagerTitleView {
    var minScale = 0.75f
    var normalColor = 0
    var selectedColor = 0

    init {
        gravity = Gravity.CENTER
    }

    override fun onSelectFraction(fraction: Float) {
        setTextColor(ArgbEvaluator().evaluate(fraction, normalColor, selectedColor) as Int)
        scaleX = minScale + (1 - minScale) * fraction
        scaleY = scaleX
    }
}
