/*
 * Labels message times relative to today, comparing day keys computed in the device's default time
 * zone.
 */
package com.bralatia.xiangyi.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object TimeUtils {
    /** A time in ms as lists show it: "HH:mm" today, "昨天" yesterday, "MM-dd" this year, else "yyyy-MM-dd". */
    fun formatMessageListTime(time: Long): String {
        // The day of year stays below 1000, so the key is unique for each day, and key / 1000
        // gives back the year.
        val day = { t: Long -> Calendar.getInstance().apply { timeInMillis = t }.let { it[Calendar.YEAR] * 1000 + it[Calendar.DAY_OF_YEAR] } }
        val now = System.currentTimeMillis()
        val pattern = when {
            day(time) == day(now) -> "HH:mm"
            // Yesterday is found by moving the current time back 24 hours and comparing day keys;
            // this label returns at once, without formatting.
            day(time) == day(now - 86_400_000) -> return "昨天"
            day(time) / 1000 == day(now) / 1000 -> "MM-dd"
            else -> "yyyy-MM-dd"
        }
        return SimpleDateFormat(pattern, Locale.CHINA).format(time)
    }
}
