package com.bralatia.xiangyi.helper

import android.app.Activity
import com.bralatia.xiangyi.init.CommonInit
import com.bralatia.xiangyi.suger.logger
import androidx.fragment.app.FragmentActivity
import com.bralatia.xiangyi.basic.BusiError
import com.bralatia.xiangyi.ui.fragment.BalanceNotEnoughFragment

object AppHelper {
    /** Opens what a banner, card or message points to: the target named by [touchType], with [touchValue]. */
    fun openTouch(touchType: String, touchValue: String = "", activity: Activity? = null) {
        val context = activity ?: CommonInit.instance.currentActivity ?: return
        when (touchType) {
            else -> logger.info("nothing opens for touch $touchType $touchValue in $context")
        }
    }

    /** Tells the user the balance is short, with the server's [error] message. */
    fun showBalanceNotEnoughFragment(error: BusiError) {
        val activity = CommonInit.instance.currentActivity as? FragmentActivity ?: return
        BalanceNotEnoughFragment.newInstance(error.busiMessage).show(activity.supportFragmentManager, "BalanceNotEnoughFragment")
    }
}
