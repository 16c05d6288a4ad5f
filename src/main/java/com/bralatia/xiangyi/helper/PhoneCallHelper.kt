/*
 * Requests call permissions through PermissionUtils, and starts the call screen with the target
 * user id in its intent.
 */
package com.bralatia.xiangyi.helper

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.PermissionUtils
import com.bralatia.xiangyi.core.ui.call.phone.PhoneCallActivity

object PhoneCallHelper {
    /** Asks for the microphone (and, for [video], the camera) and tells [callback] whether all were granted. */
    fun checkPermissions(activity: Activity, video: Boolean, callback: (Boolean) -> Unit) {
        val permissions = if (video) arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA) else arrayOf(Manifest.permission.RECORD_AUDIO)
        // The callback receives only whether all permissions were granted, and the three
        // permission lists are ignored. A single refused permission therefore gives false.
        PermissionUtils.permission(*permissions).callback { isAllGranted, _, _, _ -> callback(isAllGranted) }.request()
    }

    fun startVideoCall(activity: Activity, targetUserId: Long) =
        activity.startActivity(Intent(activity, PhoneCallActivity::class.java).putExtra(PhoneCallActivity.TARGET_USER_ID, targetUserId))
}
