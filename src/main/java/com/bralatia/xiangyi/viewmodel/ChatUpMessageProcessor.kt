/*
 * Receives ChatUpMsgBean messages from the dispatcher and shows a PredestinationDialog for each
 * one on the current activity. It returns early when a non-empty "YoungPsd" string is stored. It
 * also shows nothing while a phone call or anonymous voice session is online, while a "currentId"
 * is stored in MMKV, or while the "isPhoneInvite" flag is set.
 */
package com.bralatia.xiangyi.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.bralatia.xiangyi.bean.beans.ChatUpMsgBean
import com.bralatia.xiangyi.bean.events.DismissDialog
import com.bralatia.xiangyi.base.dialog.PredestinationDialog
import com.bralatia.xiangyi.init.CommonInit
import com.bralatia.xiangyi.message_dispatch.EventMessageType
import com.bralatia.xiangyi.message_dispatch.MessageProcessor
import com.bralatia.xiangyi.utils.SPUtils
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

class ChatUpMessageProcessor : MessageProcessor.ChatUpMsgProcessor {
    override val eventType: EventMessageType
        get() = super.eventType

    override fun processBridge(data: Any?) {
        super.processBridge(data)
    }

    override fun process(data: ChatUpMsgBean) {
        val pwd = SPUtils.getString("YoungPsd", "")
        if (pwd.isNotEmpty()) {
            return
        }
        // The current activity must be an AppCompatActivity, because its supportFragmentManager
        // hosts the dialog.
        val currentActivity = CommonInit.instance.currentActivity as AppCompatActivity
        // Only show while no call is active and no invite is pending
        if (!PhoneCallViewModel.isCallOnline() && !AnonymousVoiceViewModel.isAnonymousOnline() && MMKV.defaultMMKV().decodeString("currentId", "") == "" && !MMKV.defaultMMKV().decodeBool("isPhoneInvite", false)) {
            // This is posted before showing, so subscribers handling DismissDialog can close their
            // dialogs first.
            EventBus.getDefault().post(DismissDialog())
            val dialog = PredestinationDialog.newInstance(data)
            dialog.show(currentActivity.supportFragmentManager, "mPredestinationDialog")
        }
    }

}
