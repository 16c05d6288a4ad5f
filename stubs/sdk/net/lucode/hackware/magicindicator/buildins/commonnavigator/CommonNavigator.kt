// Stand-in for MagicIndicator's CommonNavigator (not served): a row of the adapter's title views with
// its indicator drawn over them; the pager's scroll moves the indicator and shades the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CommonNavigator(context: Context) : FrameLayout(context) {
    /** Where a scrolling row puts the selected title; in adjust mode every title fits, so the row never scrolls. */
    var scrollPivotX = 0.5f
    /** Titles share the width equally instead of taking their own. */
    var isAdjustMode = false
    var adapter: CommonNavigatorAdapter? = null
    /**
     * A plain LinearLayout here, so titles that overflow are clipped and scrollPivotX has no
     * effect; CommonNavigator puts them in a HorizontalScrollView outside adjust mode.
     */
    private val titles = LinearLayout(context)
    private var indicator: IPagerIndicator? = null

    /** Makes the title views and the indicator; the MagicIndicator calls it when this becomes its navigator. */
    fun build() {
        val adapter = adapter ?: return
        removeAllViews()
        titles.removeAllViews()
        for (i in 0 until adapter.getCount()) titles.addView(adapter.getTitleView(context, i) as View,
            if (isAdjustMode) LinearLayout.LayoutParams(0, -1, 1f) else LinearLayout.LayoutParams(-2, -1))
        addView(titles, LayoutParams(-1, -1))
        indicator = adapter.getIndicator(context).also { addView(it as View, LayoutParams(-1, -1)) }
    }

    /** The pager shows [position] and [offset] of the next page. */
    fun onPageScrolled(position: Int, offset: Float) {
        titles.children.forEachIndexed { i, v ->
            (v as IPagerTitleView).onSelectFraction(if (i == position) 1 - offset else if (i == position + 1) offset else 0f)
        }
        indicator?.onPageScrolled(titles.children.toList(), position, offset)
    }
}
