package com.bralatia.xiangyi.bean.beans

import com.bralatia.xiangyi.constant.BannerResType

/** A banner: its picture (resUrl, or imgUrl on the message list) and what a tap opens. */
class AdInfoBean(
    val resType: String = BannerResType.pic, val resUrl: String = "", val imgUrl: String = "", val touchType: String = "", val touchValue: String = ""
)
