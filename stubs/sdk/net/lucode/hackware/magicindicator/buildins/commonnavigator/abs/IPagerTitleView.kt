// Stand-in for MagicIndicator's IPagerTitleView (not served): a title view of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

/**
 * IPagerTitleView instead has onSelected, onDeselected, onEnter and onLeave.
 */
interface IPagerTitleView {
    /** How far its page is shown: 1 when selected, 0 when another page is, between while scrolling. */
    fun onSelectFraction(fraction: Float)
}
