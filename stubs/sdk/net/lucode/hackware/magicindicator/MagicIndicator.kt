// Stand-in for MagicIndicator's MagicIndicator view (net.lucode.hackware.magicindicator, not served):
// holds the navigator and passes the pager's scroll and selection on to it.
package net.lucode.hackware.magicindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MagicIndicator(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var navigator: CommonNavigator? = null
        set(value) {
            removeAllViews()
            field = value?.also { addView(it, LayoutParams(-1, -1)); it.build() }
        }

    fun onPageScrolled(position: Int, positionOffset: Float) = navigator?.onPageScrolled(position, positionOffset)

    /**
     * Handled here as a scroll resting at offset 0, where MagicIndicator calls the navigator's own
     * onPageSelected.
     */
    fun onPageSelected(position: Int) = navigator?.onPageScrolled(position, 0f)
}
