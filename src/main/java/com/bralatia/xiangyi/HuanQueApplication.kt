/*
 * Runs CommonInit's app-wide setup once, when the process creates the application and before any
 * of its activities are created.
 */
package com.bralatia.xiangyi

import android.app.Application
import com.bralatia.xiangyi.init.CommonInit

class HuanQueApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        CommonInit.instance.init(this)
    }
}
