/*
 * Passes a conversation list returned by RongIMClient to the owning fragment's mMessageViewModel
 * through deleteTimeOutRedConversation.
 */
package com.bralatia.xiangyi.core.ui.message.fragment

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class ConversationListCallback(private val fragment: MessageFragment) : RongIMClient.ResultCallback<List<Conversation>>() {
    override fun onSuccess(conversations: List<Conversation>?) {
        // A null list is skipped, so the view model only ever receives a real list.
        conversations?.let {
            fragment.mMessageViewModel.deleteTimeOutRedConversation(it)
        }
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {
    }

}
