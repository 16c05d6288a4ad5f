// Stand-in for MagicIndicator's IPagerIndicator (not served): the view a CommonNavigator draws over its titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.view.View

/**
 * IPagerIndicator instead gets title positions once through onPositionDataProvide, not the title
 * views with each scroll.
 */
interface IPagerIndicator {
    /** The pager shows [position] and [offset] of the next page; [titles] are the title views in order. */
    fun onPageScrolled(titles: List<View>, position: Int, offset: Float)
}
