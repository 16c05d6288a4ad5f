// Stand-in for RongCloud IMLib's conversation model (see RongIMClient.kt).
package io.rong.imlib.model

/** One conversation kept on the device: with a user, or with a notice sender of the app. */
data class Conversation(
    val conversationType: ConversationType,
    val targetId: String,
    var unreadMessageCount: Int = 0,
    var isTop: Boolean = false,
    /** Time of the latest message; lists are ordered and paged by it. */
    var operationTime: Long = 0,
    var latestMessage: MessageContent? = null,
    var draft: String? = null
) {
    /**
     * Only PRIVATE here; IMLib's ConversationType also has GROUP, SYSTEM and other types.
     */
    enum class ConversationType { PRIVATE }
}

/** What a message carries: its text, or the JSON payload of the app's own message types. */
class MessageContent(val content: String)

/** A message received from the cloud; objectName is its type, "RC:TxtMsg" for text. */
class Message(
    val conversationType: Conversation.ConversationType,
    val targetId: String,
    val senderUserId: String,
    val objectName: String,
    val content: MessageContent,
    val sentTime: Long,
    val messageId: Long
)
