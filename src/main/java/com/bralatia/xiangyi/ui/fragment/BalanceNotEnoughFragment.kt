/*
 * The body is exactly the server's text, under a fixed title about not having enough coins.
 */
package com.bralatia.xiangyi.ui.fragment

import com.bralatia.xiangyi.base.dialog.MessageDialogFragment
import com.bralatia.xiangyi.base.dialog.withText

/** 余额不足: the server's message. */
class BalanceNotEnoughFragment : MessageDialogFragment() {
    companion object {
        fun newInstance(message: String) = BalanceNotEnoughFragment().withText("金币不足", message)
    }
}
