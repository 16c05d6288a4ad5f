/*
 * A centered confirm dialog that explains the avatar requirement before the real-person check.
 * Cancel only closes it. OK closes it and then runs onUpload. onUpload lives only in the
 * constructor, so an instance the system recreates through the no-argument constructor gets the
 * empty default.
 */
package com.bralatia.xiangyi.ui.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.suger.onClickNew

/** Asks for a clear avatar of oneself (the real-person check compares the face with it); [onUpload] picks one. */
class UpdateHeaderTipsDialog(private val onUpload: () -> Unit = {}) : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_real_safe

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_content).text = "真人认证会将你的面部与头像对比，请先上传本人清晰正脸头像"
        requireView().findViewById<View>(R.id.tv_cancel).onClickNew { dismiss() }
        requireView().findViewById<TextView>(R.id.tv_ok).apply { text = "上传头像" }.onClickNew {
            // Dismisses first, so whatever onUpload opens is not covered by this dialog.
            dismiss()
            onUpload()
        }
    }

    override fun configDialog() = setDialogSize(Gravity.CENTER, 40)
}
