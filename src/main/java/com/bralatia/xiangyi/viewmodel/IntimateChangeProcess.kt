/*
 * Writes an intimacy level to the local database. For each id in data.userIds, run inserts a new
 * ChatUser holding only that id and the shared data.intimateLevel through chatUserDao.
 */
package com.bralatia.xiangyi.viewmodel

import com.bralatia.xiangyi.bean.ChatUser
import com.bralatia.xiangyi.bean.beans.IntimateBean
import com.bralatia.xiangyi.database.HuanQueDatabase

internal class IntimateChangeProcess(
    private val data: IntimateBean,
) {
    fun run() {
        // An empty userIds list leaves the database untouched.
        for (targetId in data.userIds) {
            val chatUser = ChatUser()
            chatUser.userId = targetId
            chatUser.intimateLevel = data.intimateLevel
            HuanQueDatabase.instance.chatUserDao().insert(chatUser)
        }
    }
}
