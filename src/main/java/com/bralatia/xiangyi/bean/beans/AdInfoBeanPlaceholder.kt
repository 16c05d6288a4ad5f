// PLACEHOLDER: replaced at merge
package com.bralatia.xiangyi.bean.beans

import com.bralatia.xiangyi.constant.BannerResType

class AdInfoBean(val resType: String = BannerResType.pic, val resUrl: String = "", val touchType: String = "", val touchValue: String = "", val imgUrl: String = "")
