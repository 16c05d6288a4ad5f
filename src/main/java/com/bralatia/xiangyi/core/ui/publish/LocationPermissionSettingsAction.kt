/*
 * Opens the app's system details settings and flags the publish activity to check location
 * permission again once the user returns.
 */
package com.bralatia.xiangyi.core.ui.publish

import com.blankj.utilcode.util.AppUtils

internal class LocationPermissionSettingsAction(
        private val activity: PublishStateActivity
) : Function0<Unit> {

    override operator fun invoke() {
        AppUtils.launchAppDetailsSettings()
        activity.needReCheckLocationPermission = true
    }

}
