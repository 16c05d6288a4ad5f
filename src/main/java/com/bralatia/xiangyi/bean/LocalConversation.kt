package com.bralatia.xiangyi.bean

import com.bralatia.xiangyi.bean.beans.UserBrief
import io.rong.imlib.model.Conversation

/** A row of the message list: the IM conversation, the other user as the server shows him, and whether he is online. */
class LocalConversation(var conversation: Conversation, var showUserInfo: UserBrief? = null, var online: Boolean = false)
