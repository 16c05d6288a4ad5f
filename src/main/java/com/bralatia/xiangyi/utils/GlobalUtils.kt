/*
 * Small app-wide helpers that reach the application Context through Utils.getApp: colour parsing
 * and lookup, clipboard copy, a shared click throttle, and string and long writes to the
 * huanque_shared preferences.
 */
package com.bralatia.xiangyi.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

object GlobalUtils {
    fun formatColor(color: String) = Color.parseColor(color)

    fun getColor(resId: Int) = ContextCompat.getColor(Utils.getApp(), resId)

    fun copyToSharePlate(context: Context, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("text", text))
    }
}

object ClickListenerUtils {
    private var last = 0L

    /** Whether this click comes within 500 ms of the one before. */
    fun isDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        // last is updated on every call, even when the click is rejected, so taps that keep coming
        // less than 500 ms apart are all reported as double clicks; one timestamp is shared by
        // every caller.
        return (now - last < 500).also { last = now }
    }
}

object SharedPreferencesUtils {
    private val prefs get() = Utils.getApp().getSharedPreferences("huanque_shared", Context.MODE_PRIVATE)

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    fun commitString(key: String, value: String?) = prefs.edit().putString(key, value).commit()

    fun commitLong(key: String, value: Long) = prefs.edit().putLong(key, value).commit()
}
