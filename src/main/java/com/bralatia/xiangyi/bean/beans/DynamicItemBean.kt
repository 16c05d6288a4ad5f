/*
 * Data of a post in a feed. DynamicItemBean holds the author, text, media and counts, with its
 * pictures as DynamicPic and its group as DynamicGroup. PhotoBean is a flat form of one picture.
 * Picture realPerson flags are the strings "True" or "False".
 */
package com.bralatia.xiangyi.bean.beans

/** A post: its author, text, pictures or video, and counts. */
class DynamicItemBean(
    var userId: Long = 0L,
    var nickname: String = "",
    var headPic: String = "",
    var vipType: String = "",
    var realPerson: Boolean = false,
    var content: String = "",
    var picList: List<DynamicPic> = emptyList(),
    var attrList: List<String> = emptyList(),
    var praiseNum: Long = 0L,
    var hasPraise: Boolean = false,
    var isSvga: Boolean = false,
    var readNum: String = "",
    var postTime: Long = 0L,
    var city: String = "",
    var group: DynamicGroup? = null,
    var videoUrl: String = "",
    var videoCover: String = ""
) {
    /** Whether the text is cut short; null until measured. */
    var hasEllipsis: Boolean? = null
}

class DynamicPic(var pic: String = "", var headRealPeople: String = "", var realPerson: String = "False")

class DynamicGroup(var groupName: String = "")

class PhotoBean(var url: String, var type: Int, var headRealPeople: String, var realPerson: String)
