// Stand-in for MagicIndicator's CommonNavigatorAdapter (not served): the titles and indicator of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.content.Context

/**
 * There is no notifyDataSetChanged here, unlike CommonNavigatorAdapter; changed data shows only
 * after the navigator's build runs again.
 */
abstract class CommonNavigatorAdapter {
    abstract fun getCount(): Int
    abstract fun getTitleView(context: Context, index: Int): IPagerTitleView
    abstract fun getIndicator(context: Context): IPagerIndicator
}
