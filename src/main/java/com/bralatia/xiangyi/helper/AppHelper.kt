package com.bralatia.xiangyi.helper

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangyi.core.ui.task.TaskCenterActivity
import com.bralatia.xiangyi.init.CommonInit
import org.jetbrains.anko.startActivity
import com.bralatia.xiangyi.suger.logger

object AppHelper {
    /** Opens what a banner, card or message points to: the target named by [touchType], with [touchValue]. */
    fun openTouch(touchType: String, touchValue: String = "", activity: Activity? = null) {
        val context = activity ?: CommonInit.instance.currentActivity ?: return
        when (touchType) {
            "RealName" -> ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation(context)
            "RealHead" -> ARouter.getInstance().build("/realname/activity/RealHeadActivity").navigation(context)
            "TaskCenter" -> context.startActivity<TaskCenterActivity>()
            else -> logger.info("nothing opens for touch $touchType $touchValue in $context")
        }
    }
}
