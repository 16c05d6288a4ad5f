/*
 * Centred consent dialog. Its text comes from the arguments set by newInstance. The cancel button
 * only dismisses, and the agree button dismisses and then calls the onRightClick set through
 * setClick.
 */
package com.bralatia.xiangyi.base.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.suger.onClickNew

/** Asks to agree to the real-name protocol before a check: the text, 取消 and 同意 (the right button). */
class RealSafeDialog : BaseDialogFragment() {

    interface onRightClick {
        fun onClick()
    }

    /**
     * Null until setClick is called, and while it is null the agree button only dismisses.
     */
    private var click: onRightClick? = null

    fun setClick(click: onRightClick) {
        this.click = click
    }

    override fun getLayoutId() = R.layout.dialog_real_safe

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_content).text = requireArguments().getString("content")
        requireView().findViewById<View>(R.id.tv_cancel).onClickNew { dismiss() }
        requireView().findViewById<View>(R.id.tv_ok).onClickNew {
            dismiss()
            click?.onClick()
        }
    }

    override fun configDialog() = setDialogSize(Gravity.CENTER, 40)

    companion object {
        fun newInstance(content: String) = RealSafeDialog().apply { arguments = bundleOf("content" to content) }
    }
}
