/*
 * Carriers of VIP award lists: one for the IM push, and NetCallVipVO and AwardDetailList as
 * Serializable forms.
 */
package com.bralatia.xiangyi.bean.beans

import java.io.Serializable

/** An IM push about VIP awards; msgType "OpenVip" when the VIP was opened. */
class OpenVipList(var msgType: String = "", var awardList: List<String> = emptyList())

class NetCallVipVO : Serializable {
    var awardList: List<String> = emptyList()
}

/** The awards of a VIP purchase, posted when the payment is done. */
class AwardDetailList(var awardList: List<String> = emptyList()) : Serializable
