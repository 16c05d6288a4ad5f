/*
 * Forwards ViewPager2 scroll and selection callbacks to the MagicIndicator; scroll-state changes
 * are not forwarded. The callback object is not returned, so callers cannot unregister it.
 */
package com.bralatia.xiangyi.utils

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

object ViewPager2Helper {
    /** Keeps [indicator] in step with the pages of [vp]. */
    fun bind(indicator: MagicIndicator, vp: ViewPager2) = vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            indicator.onPageScrolled(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            indicator.onPageSelected(position)
        }
    })
}
