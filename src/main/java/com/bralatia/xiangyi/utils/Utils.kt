/*
 * Thin wrappers over platform and library calls, most reaching the app Context through
 * Utils.getApp. They cover intent resolution and index checks, screen size and the soft keyboard,
 * posting to the main thread, status and navigation bar flags, the maker check and the
 * notification settings intent.
 */
package com.bralatia.xiangyi.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.KeyboardUtils

object ForceUtils {
    /** Whether some activity takes [intent]. */
    fun activityMatch(intent: Intent) = intent.resolveActivity(Utils.getApp().packageManager) != null

    /**
     * Gives false for any negative position and for any position in an empty list.
     */
    fun isIndexNotOutOfBounds(position: Int, list: List<*>) = position in list.indices
}

object ScreenUtils {
    fun getScreenHeight() = Utils.getApp().resources.displayMetrics.heightPixels

    fun getScreenWidth() = Utils.getApp().resources.displayMetrics.widthPixels

    fun getScreenWidthFloat() = getScreenWidth().toFloat()

    fun showSoftInput(activity: Activity, view: View) = KeyboardUtils.showSoftInput(view)

    fun isSoftInputShow(activity: Activity) = KeyboardUtils.isSoftInputVisible(activity)

    fun hideSoftInput(activity: Activity) = KeyboardUtils.hideSoftInput(activity)
}

object RxUtil {
    /** Runs [block] on the main thread. */
    fun post(block: () -> Unit) = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(block)
}

object StatusBarUtil {
    fun setTransparent(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    fun hideNavigationBar(activity: Activity) {
        // The assignment replaces every other system UI flag already set on the decor view; with
        // the sticky immersive flag, a swipe shows the bar only briefly.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}

object RomUtils {
    /**
     * Case is ignored, so oppo matches as well.
     */
    fun isOppo() = Build.MANUFACTURER.equals("OPPO", true)
}

object NotificationUtils {
    fun areNotificationsEnabled(context: Context) = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Only builds the Intent for the app's notification settings; the caller must start it.
     */
    fun gotoNotificationSetting(activity: Activity): Intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
}
