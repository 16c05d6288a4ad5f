/*
 * Shows the coins of a man's red packet in a centered dialog with an OK button. The count travels
 * in the fragment arguments, so a dialog recreated by the system still has it.
 */
package com.bralatia.xiangyi.ui.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.bean.beans.ManRedBean
import com.bralatia.xiangyi.suger.onClickNew

/** The red packet a new man got, with its coins. */
class ManRedDialog : BaseDialogFragment() {
    companion object {
        /**
         * Only coins is kept from the bean. initViews reads it with getInt, which yields 0 if the
         * stored value is not an Int.
         */
        fun newInstance(data: ManRedBean) = ManRedDialog().apply { arguments = bundleOf("coins" to data.coins) }
    }

    override fun getLayoutId() = R.layout.dialog_man_red

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_coins).text = "${requireArguments().getInt("coins")}金币"
        requireView().findViewById<View>(R.id.tv_ok).onClickNew { dismiss() }
    }

    override fun configDialog() = setDialogSize(Gravity.CENTER, 50)
}
