/*
 * init sets up every library once at process start, in a fixed order. It installs EventBus with
 * its index, then storage and utilities, Fresco, the router, and finally IM and its message
 * listeners. It also tracks the resumed activity as currentActivity. AppHelper reads
 * currentActivity to show screens without being handed an activity.
 */
package com.bralatia.xiangyi.init

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.bralatia.xiangyi.manager.HuanViewModelManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.tencent.mmkv.MMKV
import com.bralatia.xiangyi.CoreEventBusIndex
import io.rong.imlib.RongIMClient
import org.greenrobot.eventbus.EventBus

/** Starts the app's services and keeps the activity in front. */
class CommonInit private constructor() {
    var currentActivity: Activity? = null
    /** The one-tap page's login button, when that page shows one. */
    var loginView: View? = null
    /**
     * installDefaultEventBus throws once a default EventBus already exists, so this flag keeps a
     * second init from calling it.
     */
    private var eventBusInstalled = false

    fun init(app: Application) {
        // the default EventBus, with the subscriber index, before any screen registers; once per process
        if (!eventBusInstalled) EventBus.builder().addIndex(CoreEventBusIndex()).installDefaultEventBus()
        eventBusInstalled = true
        MMKV.initialize(app)
        Utils.init(app)
        // the pure-Java pipeline: Fresco's native library does not load here
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).experiment().setNativeCodeDisabled(true).build())
        ARouter.init(app)
        RongIMClient.init(app)
        HuanViewModelManager.huanQueViewModel.registerMessage()
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                // The most recently resumed activity wins. Pausing does not clear it, so a paused
                // activity stays current until another one resumes or it is destroyed.
                currentActivity = activity
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Clears only when the destroyed activity is still the current one, so destroying
                // an activity below the top leaves the top one in place.
                if (currentActivity == activity) currentActivity = null
            }
        })
    }

    companion object {
        /**
         * Built eagerly with the companion object; the private constructor keeps it the only
         * instance.
         */
        val instance = CommonInit()
    }
}
