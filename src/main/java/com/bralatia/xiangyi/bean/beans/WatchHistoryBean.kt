package com.bralatia.xiangyi.bean.beans

import java.io.Serializable

/**
 * 足迹列表bean类
 */
 data class WatchHistoryBean(
    var headPic: String = "",
    var nickName: String = "",
    var sex: String = "",
    var userId: Long = 0L,
    var visitCount: Int = 0,
    var visitTime: String = "",
    var age: Int = 0
):Serializable
