/*
 * Gives true only when an active network exists and reports itself connected; no active network
 * gives false.
 */
package com.bralatia.xiangyi.utils

import android.content.Context
import android.net.ConnectivityManager
import com.blankj.utilcode.util.Utils

object NetUtils {
    fun isNetworkConnected() =
        (Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
