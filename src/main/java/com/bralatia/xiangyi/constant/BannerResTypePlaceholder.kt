// PLACEHOLDER: replaced at merge
package com.bralatia.xiangyi.constant

object BannerResType {
    const val pic = "pic"
}
