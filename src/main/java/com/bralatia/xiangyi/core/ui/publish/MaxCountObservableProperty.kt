/*
 * Maps each positive value assigned to the delegated Int to the activity's picture limit, then
 * applies that limit to the adapter.
 */
package com.bralatia.xiangyi.core.ui.publish

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class MaxCountObservableProperty(
        initialValue: Int,
        private val activity: PublishStateActivity
) : ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        if (newValue > 0) {
            // For example, 1 gives maxCount 4 and 2 gives 1, while other positive values re-apply
            // the current limit.
            when (newValue) {
                1 -> {
                    activity.maxCount = 4
                }
                2 -> {
                    activity.maxCount = 1
                }
                else -> {}
            }
            activity.adapter.setSelectMax(activity.maxCount)
        }
    }

}
