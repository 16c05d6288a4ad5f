/*
 * Writes the message and stack trace to logcat at error level.
 */
package com.bralatia.xiangyi.helper

import android.util.Log

fun reportCrash(message: String, e: Throwable) {
    Log.e("HuanQue", message, e)
}
