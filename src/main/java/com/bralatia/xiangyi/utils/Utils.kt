package com.bralatia.xiangyi.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.Utils

object ForceUtils {
    /** Whether some activity takes [intent]. */
    fun activityMatch(intent: Intent) = intent.resolveActivity(Utils.getApp().packageManager) != null

    fun isIndexNotOutOfBounds(position: Int, list: List<*>) = position in list.indices
}

object ScreenUtils {
    fun getScreenWidth() = Utils.getApp().resources.displayMetrics.widthPixels
}

object StatusBarUtil {
    fun setTransparent(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
    }
}

object RomUtils {
    fun isOppo() = Build.MANUFACTURER.equals("OPPO", true)
}

object NotificationUtils {
    fun areNotificationsEnabled(context: Context) = NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun gotoNotificationSetting(activity: Activity): Intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
}
