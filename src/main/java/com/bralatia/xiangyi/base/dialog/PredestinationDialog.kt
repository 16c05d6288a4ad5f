/*
 * Shows an incoming greeting as a centred dialog. newInstance stores the ChatUpMsgBean in
 * arguments as a Serializable, and initViews reads it back to fill the head picture, nickname and
 * content. Cancel only dismisses. Reply dismisses and then routes through ARouter to the private
 * conversation with that user.
 */
package com.bralatia.xiangyi.base.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.bean.beans.ChatUpMsgBean
import com.bralatia.xiangyi.suger.onClickNew
import com.facebook.drawee.view.SimpleDraweeView

/** Someone greeted the user: who and what, with a reply that opens the chat with them. */
class PredestinationDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(data: ChatUpMsgBean) = PredestinationDialog().apply { arguments = bundleOf("data" to data) }
    }

    override fun getLayoutId() = R.layout.dialog_predestination

    override fun initViews() {
        val data = requireArguments().getSerializable("data") as ChatUpMsgBean
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_head).setImageURI(data.headPic)
        requireView().findViewById<TextView>(R.id.tv_name).text = data.nickname
        requireView().findViewById<TextView>(R.id.tv_content).text = data.content
        requireView().findViewById<View>(R.id.tv_cancel).onClickNew { dismiss() }
        requireView().findViewById<View>(R.id.tv_ok).onClickNew {
            // Dismisses before navigating, so the dialog is already gone when the user comes back
            // to this screen.
            dismiss()
            // TargetUserId goes as the string form of the Long, so userId 123 is sent as "123",
            // while nickname and head picture are passed as they are.
            ARouter.getInstance().build("/message/activity/PrivateConversationActivity").with(
                bundleOf("TargetUserId" to "${data.userId}", "NICKNAME" to data.nickname, "HeaderPic" to data.headPic)
            ).navigation(requireActivity())
        }
    }

    /**
     * Leaves a 40 dp margin on each side, and the height wraps the content.
     */
    override fun configDialog() = setDialogSize(Gravity.CENTER, 40)
}
