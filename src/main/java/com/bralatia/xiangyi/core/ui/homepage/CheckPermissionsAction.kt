/*
 * Runs PhoneCallHelper's permission check; PermissionCallPriceListener opens the call price dialog
 * on a true result.
 */
package com.bralatia.xiangyi.core.ui.homepage

import com.bralatia.xiangyi.helper.PhoneCallHelper

class CheckPermissionsAction(
    private val activity: HomePageActivity
) : () -> Unit {
    override fun invoke() {
        PhoneCallHelper.checkPermissions(activity, true, PermissionCallPriceListener(activity))
    }
}
