/*
 * Forwards a place picked in the location dialog to the publish activity, storing it and showing
 * its title there.
 */
package com.bralatia.xiangyi.core.ui.publish

import com.amap.api.services.core.PoiItem
import com.bralatia.xiangyi.core.ui.dialog.ChooseLocationFragment

class LocationChooseListener(
    private val activity: PublishStateActivity
) : ChooseLocationFragment.ChooseListener {

    override fun choose(poi: PoiItem) {
        activity.currentLocation = poi
        activity.showLocationUi(poi.title)
    }

}
