/*
 * The mine page's answer as one bean with nested parts. UserDetailInfo holds the profile, sign-in,
 * VIP, visitor and tab counts, and SignInInfo with its SignDetailItem days drives the sign-in
 * card. Most fields are val, but userLookMeVO, the sign-in list and its flags are var and can be
 * changed in place after parsing.
 */
package com.bralatia.xiangyi.bean.beans

/** The signed-in user's mine page: profile, badges, sign-in card, VIP card, visitors and entries. */
class UserDetailInfo(
    val customerUrl: String? = null,
    val totalPostNum: Long = 0L,
    val baseInfoVO: BaseInfoVO = BaseInfoVO(),
    val smallPics: List<String> = listOf(),
    val perfectInfoAwardPic: String = "",
    val levelText: String = "",
    val authInfoAwardPic: String = "",
    val adList: List<AdInfoBean>? = null,
    var userLookMeVO: UserLookMeVO? = null,
    val chargeDiscount: ChargeDiscount = ChargeDiscount(),
    val signInInfo: SignInInfo? = null,
    val vipInfo: VipInfo = VipInfo(),
    val customerInfoVO: CustomerInfoVO? = null,
    val shareUrl: String? = null,
    val userDataTabList: List<UserDataTab>? = null
) {
    /**
     * realName and realPerson are "True"/"False" strings like the other flags from this server.
     */
    class BaseInfoVO(
        val headPic: String = "", val nickname: String = "", val userId: Long = 0L, val realName: String = "False",
        val realPerson: String = "False", val vipType: String = "", val userType: String = "", val anchorLevel: Int = 0
    )

    class UserLookMeVO(val visitCnt: Int = 0)

    class ChargeDiscount(val pic: String = "")

    class VipInfo(val opened: Boolean = false, val detail: String = "")

    class CustomerInfoVO(val wechat: String = "", val workTime: String = "")

    /** New entries of one tab since the user last looked, e.g. "Visit". */
    class UserDataTab(val userDataTabType: String = "", val addCount: Int = 0)
}

/** The seven-day sign-in card; nowDayIndex is 1-based. */
class SignInInfo(
    val daysNum: Int = 0,
    var signDetailList: MutableList<SignDetailItem> = mutableListOf(),
    var nowDaySigned: Boolean = false,
    val nowDayIndex: Int = 1,
    val showPopup: Boolean = false
)

/**
 * hasSigned and pic are var, so a single day can be marked signed and given its new picture in
 * place.
 */
class SignDetailItem(var hasSigned: Boolean = false, val count: Int = 0, val dayIndex: Int = 0, val tagPic: String = "", var pic: String = "")

/** The answer to an invite code: code 200 when bound, else the message says why not. */
class InviteBasicBean(val code: Int = 0, val message: String? = null)
