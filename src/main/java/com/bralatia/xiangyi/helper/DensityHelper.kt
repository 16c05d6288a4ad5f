package com.bralatia.xiangyi.helper

import android.content.res.Resources

object DensityHelper {
    private val metrics get() = Resources.getSystem().displayMetrics

    fun dp2px(dp: Int) = (dp * metrics.density + 0.5f).toInt()

    fun px2dp(px: Int) = (px / metrics.density + 0.5f).toInt()

    fun sp2px(sp: Float) = (sp * metrics.scaledDensity + 0.5f).toInt()
}
