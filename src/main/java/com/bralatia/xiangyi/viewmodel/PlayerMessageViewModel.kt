package com.bralatia.xiangyi.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangyi.bean.events.OpenPrivateChatRoomEvent
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

/** Conversations with do-not-disturb on, and the chat opened inside the page in player mode. */
class PlayerMessageViewModel : BaseViewModel() {
    val blockListData = MutableLiveData<List<Conversation>?>()
    /** Blocked conversations that hold unread messages. */
    val unreadList = mutableListOf<String>()
    val privateConversationData = MutableLiveData<OpenPrivateChatRoomEvent>()

    fun getBlockedConversationList() = RongIMClient.getInstance().getBlockedConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
        override fun onSuccess(t: List<Conversation>?) {
            unreadList += t.orEmpty().filter { it.unreadMessageCount > 0 }.map { it.targetId }
            blockListData.value = t.orEmpty()
        }

        override fun onError(e: RongIMClient.ErrorCode?) {}
    }, Conversation.ConversationType.PRIVATE)
}
