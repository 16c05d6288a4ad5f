/*
 * Centered notice that reuses the shared common_alert_dialog_dark_new2 layout and fills in fixed
 * title and message texts. Its OK button only closes it.
 */
package com.bralatia.xiangyi.core.ui.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.common.R
import com.bralatia.xiangyi.suger.onClickNew

/** The goddess activity's notice, opened from its banner. */
class GodWomanDialog : BaseDialogFragment() {
    companion object {
        fun newInstance() = GodWomanDialog()
    }

    override fun getLayoutId() = R.layout.common_alert_dialog_dark_new2

    override fun configDialog() = setDialogSize(Gravity.CENTER, 35)

    override fun initViews() {
        // The layout's avatar slot is not used by this notice, so it is removed from the layout.
        requireView().findViewById<View>(R.id.sdv_head).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.titleText).text = "女神活动"
        requireView().findViewById<TextView>(R.id.msgText).text = "参与女神活动，获得更多推荐"
        requireView().findViewById<TextView>(R.id.okText).onClickNew { dismiss() }
    }
}
