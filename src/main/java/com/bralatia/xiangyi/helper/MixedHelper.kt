/*
 * Gives a SwipeRefreshLayout's spinner the primary colour as its only colour, so every refreshable
 * list looks the same.
 */
package com.bralatia.xiangyi.helper

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.utils.GlobalUtils

object MixedHelper {
    /** The app's pull-to-refresh look. */
    fun setSwipeRefreshStyle(view: SwipeRefreshLayout) = view.setColorSchemeColors(GlobalUtils.getColor(R.color.primary_color))
}
