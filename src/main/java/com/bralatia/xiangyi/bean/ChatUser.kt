/*
 * Room entity of a chat partner cached per signed-in account. The composite key pairs userId with
 * mineUserId, so the same partner gets one row for each account that chatted with them on this
 * device.
 */
package com.bralatia.xiangyi.bean

import androidx.room.Entity

/** A chat partner kept locally per signed-in user (mineUserId). */
@Entity(primaryKeys = ["userId", "mineUserId"])
class ChatUser {
    var headPic: String? = null
    var headFrame: String? = null
    var mySign: String? = null
    var nickname: String? = null
    var nickColor: String? = null
    /**
     * Together with mineUserId it forms the primary key, so it must be set before the row is
     * stored.
     */
    var userId: Long = 0L
    var imUserId: String? = null
    var sex: String? = null
    var mineUserId: Long = 0L
    var intimateLevel: Int = 0
    var intimateUp: String? = null
    var intimateLevelPic: String? = null
    var intimateNum: Int = 0
    var meetStatus: String? = null
    var stranger: Boolean = false
    var backPic: String? = null
    var userType: String? = null
    var age: Int = 0
    var city: String? = null
}
