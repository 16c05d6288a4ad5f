package com.bralatia.xiangyi.bean.beans

/** The message page's data from the server: official remind, visitors, god banner, auto strike-up and fate match. */
class ChatRoomBean(
    val showOfficialRemind: Boolean,
    val officialRemindUrl: String,
    val officialRemindTouchType: String,
    val officialRemindTouchValue: String,
    val officialRemindButtonText: String,
    val visitInfo: VisitInfo,
    val godBanner: List<AdInfoBean>,
    /** "True" or "False"; null where the user has no auto strike-up. */
    val chatUpStatus: String?,
    val fateRecord: FateMatchRecord?,
    val fateUnread: Int,
    val fateVideo: FateMatchInfo?
)

/** The visitor header: [visitTextArgs] are the parts of [visitText] to highlight. */
class VisitInfo(val visitText: String?, val visitTextArgs: List<String>, val blur: String, val headPic: String, val visitCnt: Int)

/** The last user the fate match found. */
class FateMatchRecord(val headerPic: String, val nickname: String)

/** Heads shown on the video-fate banner. */
class FateMatchInfo(val videoHeads: List<String>)
