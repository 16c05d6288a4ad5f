// Stand-in for the OpenInstall attribution SDK: no install or wake-up data exists here.
package com.fm.openinstall

import android.content.Context
import android.content.Intent
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData

object OpenInstall {
    @JvmStatic
    fun preInit(context: Context) {}

    @JvmStatic
    fun init(context: Context) {}

    /** No wake-up data: the adapter is not called. */
    @JvmStatic
    fun getWakeUp(intent: Intent?, adapter: AppWakeUpAdapter) = false

    @JvmStatic
    fun getInstall(adapter: AppInstallAdapter) = adapter.onInstall(AppData(""))
}
