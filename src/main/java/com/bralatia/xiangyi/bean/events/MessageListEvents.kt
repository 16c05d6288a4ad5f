package com.bralatia.xiangyi.bean.events

// Events of the message list (MessageFragment subscribes to them).

/** The notices of [targetId] (a notice sender) were read. */
class SystemMessageRefreshBean(val targetId: String)

/** Signed in ([result] true) or out. */
class LoginEvent(val result: Boolean?)

/** The IM connection's new state: RongCloudManager.RONG_CONNECTED or RONG_CONNECT_FAILED. */
class RongConnectEvent(val state: Int)

/** A conversation's do-not-disturb changed. */
class MessageBlockEvent

/** The draft of the conversation with [userId] changed. */
class DraftEvent(val userId: String)

/** The conversation with [tid] was pinned ([istop]) or unpinned elsewhere. */
class SettingTopEvent(val tid: String, val istop: Boolean)

/** New messages came: the conversations are read again. */
class ConversitionMessageRefreshBean

/** The auto strike-up state may have changed on the server. */
class RefreshAupStrikeUpEvent

/** Opens the chat with [userId] inside the current page (player mode). */
class OpenPrivateChatRoomEvent(val userId: Long, val nickname: String, val headPic: String)

/** The unread messages of all conversations; posted sticky. */
class UnreadCountEvent(val count: Int)
