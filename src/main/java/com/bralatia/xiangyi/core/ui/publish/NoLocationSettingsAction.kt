/*
 * Passed as the dialog callback when PublishStateActivity knows no location; invoking it opens
 * this app's system details page, where permissions are granted.
 */
package com.bralatia.xiangyi.core.ui.publish

import com.blankj.utilcode.util.AppUtils

internal class NoLocationSettingsAction(
    private val activity: PublishStateActivity
) : Function0<Unit> {

    override operator fun invoke() {
        AppUtils.launchAppDetailsSettings()
        // Same as the location settings action: the flag makes the activity recheck location
        // permission.
        activity.needReCheckLocationPermission = true
    }

}
