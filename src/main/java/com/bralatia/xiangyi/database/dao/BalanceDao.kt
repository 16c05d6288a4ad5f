/*
 * Reads and writes the per-user balance row.
 */
package com.bralatia.xiangyi.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bralatia.xiangyi.database.table.Balance

@Dao
interface BalanceDao {
    /**
     * REPLACE means a second insert for the same userId overwrites the first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: Balance): Long

    @Query("DELETE FROM Balance")
    fun deleteBalance()

    /**
     * Emits again whenever Balance changes, and gives null while the user has no row.
     */
    @Query("SELECT * FROM Balance WHERE userId = :userId LIMIT 1")
    fun getBalance(userId: Long): LiveData<Balance>
}
