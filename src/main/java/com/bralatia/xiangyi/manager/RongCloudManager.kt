/*
 * Connects to the IM server with the current session's token, attaches the message listeners and
 * reports the outcome on EventBus. A connection that is already up is reused unless force is set,
 * and complete then runs straight away. Without a session nothing happens: there is no connect, no
 * event and no call to complete.
 */
package com.bralatia.xiangyi.manager

import com.bralatia.xiangyi.bean.events.ConversitionMessageRefreshBean
import com.bralatia.xiangyi.bean.events.RongConnectEvent
import com.bralatia.xiangyi.message_dispatch.MessageProcessor
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.utils.SessionUtils
import io.rong.imlib.RongIMClient
import org.greenrobot.eventbus.EventBus

/** The signed-in user's IM connection; its outcome is posted as a RongConnectEvent. */
object RongCloudManager {
    /**
     * The values RongConnectEvent carries for success and for failure.
     */
    const val RONG_CONNECTED = 1
    const val RONG_CONNECT_FAILED = 2

    /** After each batch of text messages the conversations are read again. */
    private val refreshOnText = RongIMClient.OnReceiveMessageListener { message, left ->
        if (message.objectName == "RC:TxtMsg" && left == 0) EventBus.getDefault().post(ConversitionMessageRefreshBean())
        false
    }

    /** Connects with the session's token, even when connected already if [force]; [complete] runs once connected. */
    fun connectRongCloudServerWithComplete(complete: (() -> Unit)?, force: Boolean) {
        val token = SessionUtils.getCurrentSession()?.token ?: return
        if (!force && RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            complete?.invoke()
            return
        }
        // Passes Api.baseUrl as the IM server address and leaves the second address null.
        RongIMClient.setServerInfo(Api.baseUrl(), null)
        // Before connecting, so that the pushes waiting on the server reach their processors too.
        RongIMClient.addOnReceiveMessageListener(MessageProcessor.receiver)
        RongIMClient.connect(token, object : RongIMClient.ResultCallback<String>() {
            override fun onSuccess(t: String?) {
                // Added only after a connection succeeds.
                RongIMClient.addOnReceiveMessageListener(refreshOnText)
                EventBus.getDefault().post(RongConnectEvent(RONG_CONNECTED))
                complete?.invoke()
            }

            // complete is not called on failure. Listeners of RongConnectEvent receive
            // RONG_CONNECT_FAILED instead.
            override fun onError(e: RongIMClient.ErrorCode?) = EventBus.getDefault().post(RongConnectEvent(RONG_CONNECT_FAILED))
        })
    }
}
