/*
 * The home page answer as nested beans. HomePageInfo wraps the user's base info, call fees, info
 * lists, hobby tags, pictures, post summary and an optional card. Every field has a default, so
 * each bean can also be built empty with no arguments.
 */
package com.bralatia.xiangyi.bean.beans

/** A user's home page as the server answers it; "True"/"False" flags are strings. */
class HomePageInfo(
    var black: String = "False",
    var targetBlack: String = "False",
    var baseInfoVO: HomeBaseInfo = HomeBaseInfo(),
    var voiceFee: Int = 0,
    var videoFee: Int = 0,
    var myVoiceFee: Int = 0,
    var myVideoFee: Int = 0,
    var extInfos1: List<String> = emptyList(),
    var extInfos2: List<String> = emptyList(),
    var extInfos3: List<String> = emptyList(),
    var hobbyTags: List<HobbyTag> = emptyList(),
    var smallPics: List<String> = emptyList(),
    var perfectInfoAwardPic: String = "",
    var chatUp: Boolean = false,
    var postVO: PostVO = PostVO(),
    var wxInfo: WxInfo? = null
)

/**
 * Profile part. realPerson and realName are "True"/"False" strings while hideLevel and
 * dataInfoPerfect are booleans. introduceVoice and distance are the only nullable texts.
 */
class HomeBaseInfo(
    var userId: Long = 0L,
    var nickname: String = "",
    var headPic: String = "",
    var sex: String = "",
    var realPerson: String = "False",
    var realName: String = "False",
    var introduceVoice: String? = null,
    var introduceVoiceLength: Long = 0L,
    var city: String = "",
    var age: Int = 0,
    var profession: String = "",
    var education: String = "",
    var coverInfos: List<String> = emptyList(),
    var videoUrl: String = "",
    var videoPic: String = "",
    var mySign: String = "",
    var distance: String? = null,
    var userLevel: Int = 0,
    var charmLevel: Int = 0,
    var dataInfoPerfect: Boolean = true,
    var vipType: String = "",
    var hideLevel: Boolean = false
)

/** The user's posts in short: how many, and the pictures of the latest. */
class PostVO(var totalPostNum: Long = 0L, var lastPostPics: MutableList<String> = mutableListOf())

/** A user's WeChat card. */
class WxInfo(var wechat: String = "")

/**
 * Colours are hex strings in #RRGGBB form, with defaults for tags that come without them.
 */
class HobbyTag(var name: String = "", var bgColor: String = "#FFF0F5", var charColor: String = "#FF5C8A")

/** What a greet answers: the screen to open next, if any. */
class ChatUpResult(var touchType: String = "", var touchValue: String = "")

/** A change of a user's follow state. */
class UserInfoStatus(var userId: Long = 0L, var follow: Boolean = false)
