/*
 * When called as a no-argument function, requests PRIVATE conversations from the RongIM client.
 * The result comes back through ConversationListCallback to the fragment.
 */
package com.bralatia.xiangyi.core.ui.message.fragment

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

internal class PrivateConversationLoader(private val fragment: MessageFragment) : () -> Unit {
    override fun invoke() {
        loadPrivateConversations()
    }

    fun loadPrivateConversations() {
        RongIMClient.getInstance().getConversationList(ConversationListCallback(fragment),Conversation.ConversationType.PRIVATE)
    }

}
