/*
 * Stores chat partners per signed-in user, keyed by both ids together.
 */
package com.bralatia.xiangyi.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bralatia.xiangyi.bean.ChatUser

@Dao
interface ChatUserDao {
    /**
     * REPLACE acts on the (userId, mineUserId) key, so a repeated pair overwrites its row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(beans: List<ChatUser>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(beans: ChatUser)

    @Query("DELETE FROM ChatUser")
    fun clearChatUser()

    /**
     * Matches userId only, so that user's row is removed for every signed-in user.
     */
    @Query("DELETE FROM ChatUser where userId = :uId")
    fun removeSingleChatUser(uId: Long)

    /**
     * SQLite reads LIMIT a, b as skip a, then take b. For example, offset 20 and limit 10 return
     * rows 21 to 30.
     */
    @Query("SELECT * FROM ChatUser where  mineUserId = :mineId LIMIT  :offset, :limit ")
    fun queryAllFriendsByList(mineId: Long, limit: Int, offset: Int): List<ChatUser>

    /**
     * Returns null when no row exists.
     */
    @Query("SELECT * FROM ChatUser where userId = :uId and mineUserId = :mineId LIMIT 1")
    fun querySingleUser(uId: Long, mineId: Long): ChatUser?

    @Query("SELECT * FROM ChatUser where userId in (:idList) and mineUserId = :mineId ")
    fun queryUsers(idList: List<Long>, mineId: Long): List<ChatUser>
}
