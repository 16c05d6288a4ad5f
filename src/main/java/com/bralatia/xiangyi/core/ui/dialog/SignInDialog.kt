/*
 * Centered sign-in dialog. The SignInInfo is carried as Gson JSON in the arguments and read back
 * when the view is set up. It is shown as the streak count plus one line of day rewards. The
 * single button signs today in through a new TodaySignInModel when today is not signed yet, then
 * closes either way.
 */
package com.bralatia.xiangyi.core.ui.dialog

import android.view.Gravity
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.bean.beans.SignInInfo
import com.bralatia.xiangyi.core.viewmodel.TodaySignInModel
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.onClickNew

/** The seven sign-in days with their coins; signs today in when it is not yet. */
class SignInDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(info: SignInInfo) = SignInDialog().apply { arguments = bundleOf("info" to Api.gson.toJson(info)) }
    }

    override fun getLayoutId() = R.layout.dialog_sign_in

    override fun configDialog() = setDialogSize(Gravity.CENTER, 30)

    override fun initViews() {
        val info = Api.gson.fromJson(requireArguments().getString("info"), SignInInfo::class.java)
        val root = requireView()
        root.findViewById<TextView>(R.id.tv_dialog_sign_days).text = "已连续签到${info.daysNum}天"
        root.findViewById<TextView>(R.id.tv_dialog_sign_list).text =
            info.signDetailList.joinToString("  ") { "第${it.dayIndex}天+${it.count}" + if (it.hasSigned) "✓" else "" }
        root.findViewById<TextView>(R.id.tv_dialog_sign).apply {
            text = if (info.nowDaySigned) "知道了" else "签到"
            onClickNew {
                // nowDayIndex is treated as one-based: index 3 picks the third entry, and an
                // out-of-range index passes null to setCurrent.
                if (!info.nowDaySigned) TodaySignInModel().apply { setCurrent(info.signDetailList.getOrNull(info.nowDayIndex - 1)) }.signIn()
                dismiss()
            }
        }
    }

    /** Opens the dialog on the user's own tap, unless it is showing already. */
    fun showPositive(manager: FragmentManager, tag: String) {
        if (manager.findFragmentByTag(tag) == null) show(manager, tag)
    }
}
