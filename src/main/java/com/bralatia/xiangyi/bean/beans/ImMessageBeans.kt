package com.bralatia.xiangyi.bean.beans

import com.bralatia.xiangyi.bean.TplBean
import java.io.Serializable

// The payloads of the IM pushes HuanQueViewModel.registerMessage handles (see EventMessageType).

/** A new man's red packet of [coins]. */
class ManRedBean(var coins: Int = 0)

/** The intimacy with the users [userIds] is now [intimateLevel]. */
class IntimateBean(var userIds: List<Long> = emptyList(), var intimateLevel: Int = 0)

/** A notice dialog: a picture one ([image]) or a text one; its button opens the touch target. */
class CommonDialogMsgBean(
    var title: String? = null, var content: String? = null, var image: String? = null, var okText: String? = null,
    var touchType: String = "", var touchValue: String = ""
)

/** The server greeted [targetId] for the user (auto strike-up) with [content]. */
class SystemChatUpInfo(var targetId: Long = 0L, var content: String = "")

/** Open the touch target. */
class TouchOpenInfo(var touchType: String = "", var touchValue: String = "")

/** The user a fate match found, and the tip shown with their conversation. */
class TargetUserObj(var userId: Long = 0L, var nickname: String = "", var headPic: String = "", var tipsInfo: TplBean? = null)

/** The fate match found [friendId]; [tips] goes into the conversation with them. */
class FateMatchNormalBean(var friendId: Long = 0L, var tips: String = "", var targetUser: TargetUserObj = TargetUserObj())

/** [nickname] greeted the user with [content]. */
class ChatUpMsgBean(var userId: Long = 0L, var nickname: String = "", var headPic: String = "", var content: String = "") : Serializable

/** A pop-up push the app leaves unhandled. */
class CommonPWBean
