/*
 * A centred dialog with agree and disagree buttons. Both buttons dismiss it, and agree then calls
 * the AgreeCall given to setCall. newInstance sets no call, so setCall must run before the agree
 * button is tapped, or agreeing only closes the dialog.
 */
package com.bralatia.xiangyi.ui.welcome

import android.view.Gravity
import android.view.View
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.suger.onClickNew

/** Asks the user to agree to the agreements; agreeing goes on with what was asked. */
class PrivateFragment : BaseDialogFragment() {
    interface AgreeCall {
        fun agree()
    }

    private var call: AgreeCall? = null

    fun setCall(call: AgreeCall) {
        this.call = call
    }

    override fun getLayoutId() = R.layout.dialog_private

    override fun initViews() {
        requireView().findViewById<View>(R.id.tv_agree).onClickNew {
            dismiss()
            // Dismissing first means the dialog is already closing when the caller continues.
            call?.agree()
        }
        requireView().findViewById<View>(R.id.tv_disagree).onClickNew { dismiss() }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 35)
    }

    companion object {
        fun newInstance() = PrivateFragment()
    }
}
