package com.bralatia.xiangyi.utils.permission

import android.content.Context
import android.provider.Settings

object PermissionUtils {
    /**
     * True when the system setting lets the app draw overlays above other apps.
     */
    fun checkFloatPermission(context: Context) = Settings.canDrawOverlays(context)
}
