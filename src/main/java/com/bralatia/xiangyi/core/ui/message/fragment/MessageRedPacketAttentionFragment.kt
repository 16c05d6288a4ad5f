/*
 * Dialog fragment that shows its layout centered and closes when the picture is tapped. The base
 * class calls these overrides to inflate the layout, set up the views and size the dialog.
 */
package com.bralatia.xiangyi.core.ui.message.fragment

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.onClickNew

class MessageRedPacketAttentionFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.fragment_message_red_packet_attention

    override fun initViews() {
        view!!.findViewById<ImageView>(R.id.iv_pic).onClickNew { dismiss() }
    }


    override fun configDialog() {
        // 35 is the width argument next to a wrap-content height; setDialogSize defines what unit
        // it is in.
        setDialogSize(Gravity.CENTER, 35, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
