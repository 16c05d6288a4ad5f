/*
 * Registers itself with MessageProcessor as the owner of one handler for each IM push type, and
 * turns each push into a coroutine in viewModelScope, so pending work stops when the view model is
 * cleared. Most handlers wrap their data in a small process object and call run. The
 * attention-template and fate-match processes call back into sendPrivateAttentionSimulateMessage,
 * and SystemChatUpProcess is also given this view model. Both send methods insert messages into
 * local RongIM conversations and post ConversitionMessageRefreshBean on EventBus so that
 * conversation lists reload.
 */
package com.bralatia.xiangyi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangyi.base.dialog.CommonDialogFragmentNew2
import com.bralatia.xiangyi.basic.RequestResult
import com.bralatia.xiangyi.bean.TplBean
import com.bralatia.xiangyi.bean.beans.CommonDialogMsgBean
import com.bralatia.xiangyi.bean.beans.FateMatchNormalBean
import com.bralatia.xiangyi.bean.beans.IntimateBean
import com.bralatia.xiangyi.bean.beans.ManRedBean
import com.bralatia.xiangyi.bean.beans.SystemChatUpInfo
import com.bralatia.xiangyi.bean.beans.TouchOpenInfo
import com.bralatia.xiangyi.bean.beans.UserInfoStatus
import com.bralatia.xiangyi.bean.events.ConversitionMessageRefreshBean
import com.bralatia.xiangyi.init.CommonInit
import com.bralatia.xiangyi.message_dispatch.MessageProcessor
import com.bralatia.xiangyi.ui.dialog.ManRedDialog
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.MessageContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap

/** The app-wide view model: what every screen shares about the signed-in user and messages. */
class HuanQueViewModel : BaseViewModel() {
    /** A user's follow state changed. */
    val userInfoStatusChange = MutableLiveData<RequestResult<UserInfoStatus>>()

    /** Set to true when new visitors came, so the mine page reloads its visitor count. */
    val refreshVisitorFlag = MutableLiveData<Boolean>()

    /** When each user's online state (by user id) was last asked of the server, in ms. */
    val onlineStatusMap = ConcurrentHashMap<String, Long>()

    /** Registers the handlers of the IM pushes answered wherever the user is; called once at start. */
    fun registerMessage() {
        // Runs before registration so that a repeated registerMessage call starts from no handlers
        // for this owner instead of adding a second set.
        MessageProcessor.removeProcessors(this)
        listOf(ChatUpMessageProcessor(), CommonPWMessageProcessor(), object : MessageProcessor.ManRedProcessor {
            override fun process(data: ManRedBean) {
                // The dialog process runs on viewModelScope's default main dispatcher, since it
                // shows UI.
                viewModelScope.launch { ManRedDialogProcess(ManRedDialog.newInstance(data)).run() }
            }
        }, object : MessageProcessor.IntimateChangeProcessor {
            override fun process(data: IntimateBean) {
                // Only the intimacy change is sent to the IO dispatcher; the other processes stay
                // on the main thread.
                viewModelScope.launch(Dispatchers.IO) { IntimateChangeProcess(data).run() }
            }
        }, object : MessageProcessor.CommonDialogProcessor {
            override fun process(data: CommonDialogMsgBean) {
                // With no current activity the dialog is dropped, not queued.
                val activity = CommonInit.instance.currentActivity ?: return
                // A missing or empty image picks the text dialog with title and content; otherwise
                // the dialog shows only the image and the OK text. Both variants use
                // commonDialogNoOp as the first callback and open the touch target from the
                // second.
                if (data.image.isNullOrEmpty()) CommonDialogFragmentNew2.create(title = data.title, content = data.content, okText = data.okText,
                    callback = CommonDialogFragmentNew2.Callback(commonDialogNoOp, CommonDialogTouchAction(data))).show(activity)
                else CommonDialogFragmentNew2.create(image = data.image, okText = data.okText,
                    callback = CommonDialogFragmentNew2.Callback(commonDialogNoOp, CommonDialogTouchAction(data))).show(activity)
            }
        }, object : MessageProcessor.AttentionTplProcessor {
            override fun process(data: TplBean) {
                // Each template push gets its own coroutine, so several can wait out their pause
                // at the same time.
                viewModelScope.launch { AttentionTplProcess(this@HuanQueViewModel, data).run() }
            }
        }, object : MessageProcessor.SystemChatUpProcessor {
            override fun process(data: SystemChatUpInfo) {
                viewModelScope.launch { SystemChatUpProcess(this@HuanQueViewModel, data).run() }
            }
        }, object : MessageProcessor.TouchOpenProcessor {
            override fun process(data: TouchOpenInfo) {
                viewModelScope.launch { TouchOpenProcess(data).run() }
            }
        }, object : MessageProcessor.FateMatchNormalProcessor {
            override fun process(data: FateMatchNormalBean) {
                // targetUser is taken out of data and passed separately, and
                // FateMatchNormalProcess writes the tips onto that same object.
                viewModelScope.launch { FateMatchNormalProcess(data.targetUser, this@HuanQueViewModel, data).run() }
            }
        }).forEach { MessageProcessor.registerEventProcessor(this, it) }
    }

    /** Puts [tpl]'s text into the conversation with [friendId] as a message from that user. */
    fun sendPrivateAttentionSimulateMessage(friendId: Long, tpl: TplBean) {
        // The friend id becomes the string target id of a private conversation. The message is
        // inserted only into the local store, as received from that user, with no sending.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "$friendId", MessageContent(tpl.textTpl))
        // The event lets conversation lists reload to show the inserted message.
        EventBus.getDefault().post(ConversitionMessageRefreshBean())
    }

    /** Puts the greet the server sent for the user into the conversation with its target. */
    fun sendChatUpMessage(info: SystemChatUpInfo) {
        // Inserted as outgoing, so it shows in the local conversation with targetId as sent by the
        // signed-in user.
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, "${info.targetId}", MessageContent(info.content))
        EventBus.getDefault().post(ConversitionMessageRefreshBean())
    }
}
