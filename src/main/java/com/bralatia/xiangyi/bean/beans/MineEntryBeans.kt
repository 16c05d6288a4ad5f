package com.bralatia.xiangyi.bean.beans

/** A recharge tier: coins for money; icon is the badge text ("限时福利" shows the welfare picture). */
class RechargeTpl(val tplId: Int = 0, val beans: Long = 0L, val money: Double = 0.0, val discountInfo: String = "", val icon: String? = null)

/** A VIP tier. */
class VipTpl(val tplId: Int = 0, val name: String = "", val money: Double = 0.0, val days: Int = 0)

/** A task-centre column with its tasks. */
class TaskType(val columnName: String = "", val taskList: MutableList<NewUserRewardItem> = mutableListOf())

/** A task; status is "Finished" or "NotFinish", and the touch opens where it is done. */
class NewUserRewardItem(
    val pic: String = "", val awardValue: String = "", val taskDesc: String = "", val status: String = "",
    val touchType: String = "", val touchValue: String = ""
)

/** A greeting voice: review status Pass/Wait/Reject, and while playing the seconds left. */
class QuickVoiceBean(
    val voiceId: Long = 0L, val url: String = "", val duration: Int = 0, val status: String = "", val statusText: String = "",
    val refuseReason: String = "", val remainTimes: Int = 0, val remark: String = "",
    var play: Boolean = false, var currentPlayProcess: Int = 0
)
