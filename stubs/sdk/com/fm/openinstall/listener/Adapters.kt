// Stand-in for OpenInstall's listener adapters.
package com.fm.openinstall.listener

import com.fm.openinstall.model.AppData

abstract class AppWakeUpAdapter {
    abstract fun onWakeUp(appData: AppData)
}

abstract class AppInstallAdapter {
    abstract fun onInstall(appData: AppData)
}
