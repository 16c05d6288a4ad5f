package com.bralatia.xiangyi

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco

class HuanQueApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)
    }
}
