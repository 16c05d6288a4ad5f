/*
 * Two message dialogs that list awards one per line: one follows a VIP purchase, the other follows
 * an IM push. Both build their whole text once, through withText.
 */
package com.bralatia.xiangyi.ui.dialog

import com.bralatia.xiangyi.base.dialog.MessageDialogFragment
import com.bralatia.xiangyi.base.dialog.withText
import com.bralatia.xiangyi.bean.beans.AwardDetailList
import com.bralatia.xiangyi.bean.beans.NetCallVipVO

/** The awards a VIP purchase brought. */
class ApllyVipDialog : MessageDialogFragment() {
    companion object {
        /**
         * joinToString puts each award's toString on its own line, and an empty award list gives
         * an empty message.
         */
        fun newInstance(result: AwardDetailList) = ApllyVipDialog().withText("开通会员成功", result.awardList.joinToString("\n"))
    }
}

/** The awards of opening VIP, from an IM push. */
class OpenVipRewordDialog : MessageDialogFragment() {
    companion object {
        fun newInstance(vo: NetCallVipVO) = OpenVipRewordDialog().withText("会员奖励", vo.awardList.joinToString("\n"))
    }
}
