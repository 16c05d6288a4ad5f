/*
 * Formats counts for display and turns stored media paths into full URLs.
 */
package com.bralatia.xiangyi.helper

import com.bralatia.xiangyi.net.Api

object StringHelper {
    /** 12345 shows as 1.2w. */
    fun formatNumber(num: Number): String = num.toLong().let { if (it >= 10000) String.format("%.1fw", it / 10000.0) else it.toString() }

    fun formatNum(num: Long) = formatNumber(num)

    /** A stored picture's address: a path on the server's file store, or a full URL. */
    fun getOssImgUrl(url: String) = if (url.startsWith("http") || url.isEmpty()) url else Api.baseUrl() + "files/" + url

    /**
     * Videos follow the same rule as pictures. Empty and http-prefixed strings pass through
     * unchanged, and "a.mp4" becomes baseUrl() followed by "files/a.mp4".
     */
    fun getOssVideoUrl(url: String) = getOssImgUrl(url)
}
