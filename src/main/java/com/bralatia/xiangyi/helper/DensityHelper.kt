/*
 * Converts pixel units using the system display metrics, rounding by adding 0.5 and truncating.
 * For example, 100px at density 3 gives 33dp.
 */
package com.bralatia.xiangyi.helper

import android.content.res.Resources
import com.bralatia.xiangyi.suger.dp2px

object DensityHelper {
    private val metrics get() = Resources.getSystem().displayMetrics

    fun dp2px(dp: Int) = dp.dp2px()

    fun px2dp(px: Int) = (px / metrics.density + 0.5f).toInt()

    fun sp2px(sp: Float) = (sp * metrics.scaledDensity + 0.5f).toInt()
}
