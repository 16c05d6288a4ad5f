/*
 * Gathers app-wide UI actions: turning part of a text into a coloured web link, opening the screen
 * a touch type names, and showing the low-balance dialog. openTouch and the dialog fall back to
 * CommonInit's current activity when no activity is given. If there is none, they do nothing.
 */
package com.bralatia.xiangyi.helper

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.bralatia.xiangyi.ui.web.WebActivity
import com.bralatia.xiangyi.utils.GlobalUtils
import com.bralatia.xiangyi.init.CommonInit
import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangyi.core.ui.task.TaskCenterActivity
import org.jetbrains.anko.startActivity
import com.bralatia.xiangyi.suger.logger
import androidx.fragment.app.FragmentActivity
import com.bralatia.xiangyi.basic.BusiError
import com.bralatia.xiangyi.ui.fragment.BalanceNotEnoughFragment

object AppHelper {
    /** Colours [target] within [text] and opens [url] when it is tapped. */
    fun updateTextColorAndClick(builder: SpannableStringBuilder, text: String, target: String, url: String, activity: Activity) {
        // indexOf finds only the first match, and when target is absent nothing is spanned. With
        // text 同意《用户协议》 and target 《用户协议》, start is 2 and the span covers 2 to 8. The offsets are
        // taken from text but applied to builder, so builder must hold text at the same positions.
        val start = text.indexOf(target).takeIf { it >= 0 } ?: return
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = WebActivity.startWeb(activity, url)
            // super is not called, so only the colour is set and ClickableSpan's default underline
            // is not drawn.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = GlobalUtils.formatColor("#FF5C8A")
            }
        }, start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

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

    /** Tells the user the balance is short, with the server's [error] message. */
    fun showBalanceNotEnoughFragment(error: BusiError) {
        val activity = CommonInit.instance.currentActivity as? FragmentActivity ?: return
        BalanceNotEnoughFragment.newInstance(error.busiMessage).show(activity.supportFragmentManager, "BalanceNotEnoughFragment")
    }
}
