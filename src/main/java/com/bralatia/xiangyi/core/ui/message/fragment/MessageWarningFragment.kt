/*
 * Reuses the common dark alert layout as a centred dialog: the head image shows the remind's
 * picture, the message text is hidden and the title is fixed. The four strings travel in
 * arguments. The button hands touchType and touchValue to AppHelper.openTouch with the activity,
 * then closes the dialog.
 */
package com.bralatia.xiangyi.core.ui.message.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.common.R
import com.bralatia.xiangyi.helper.AppHelper
import com.bralatia.xiangyi.suger.loadImageNoResize
import com.bralatia.xiangyi.suger.onClickNew
import com.facebook.drawee.view.SimpleDraweeView

/** The official remind: its picture and a button opening its touch target. */
class MessageWarningFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(url: String, touchType: String, touchValue: String, buttonText: String) = MessageWarningFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putString("touchType", touchType)
                putString("touchValue", touchValue)
                putString("buttonText", buttonText)
            }
        }
    }

    override fun getLayoutId() = R.layout.common_alert_dialog_dark_new2

    override fun configDialog() = setDialogSize(Gravity.CENTER, 35)

    override fun initViews() {
        val args = requireArguments()
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_head).loadImageNoResize(args.getString("url"))
        requireView().findViewById<TextView>(R.id.titleText).text = "官方提醒"
        // Hidden so the picture and button stand alone under the title.
        requireView().findViewById<View>(R.id.msgText).visibility = View.GONE
        val ok = requireView().findViewById<TextView>(R.id.okText)
        ok.text = args.getString("buttonText")
        ok.onClickNew {
            // Missing touch arguments become empty strings; the dialog is dismissed after
            // openTouch returns, whatever it opened.
            AppHelper.openTouch(args.getString("touchType", ""), args.getString("touchValue", ""), requireActivity())
            dismiss()
        }
    }
}
