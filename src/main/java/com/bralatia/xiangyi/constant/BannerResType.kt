/*
 * Values for AdInfoBean.resType, whose default is pic.
 */
package com.bralatia.xiangyi.constant

/** What a banner shows. */
object BannerResType {
    const val pic = "pic"
}
