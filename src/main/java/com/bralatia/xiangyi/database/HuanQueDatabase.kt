/*
 * Declares the two tables and their DAOs, and opens one shared database file on first use.
 */
package com.bralatia.xiangyi.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils
import com.bralatia.xiangyi.bean.ChatUser
import com.bralatia.xiangyi.database.dao.BalanceDao
import com.bralatia.xiangyi.database.dao.ChatUserDao
import com.bralatia.xiangyi.database.table.Balance

/** The app's local store; its implementation is HuanQueDatabase_Impl. */
@Database(entities = [ChatUser::class, Balance::class], version = 1, exportSchema = false)
abstract class HuanQueDatabase : RoomDatabase() {
    abstract fun chatUserDao(): ChatUserDao

    abstract fun balanceDao(): BalanceDao

    companion object {
        /**
         * lazy is synchronized by default, so concurrent first callers share one instance.
         * Utils.getApp is read here, so first access belongs after CommonInit.init has called
         * Utils.init.
         */
        val instance: HuanQueDatabase by lazy {
            Room.databaseBuilder(Utils.getApp(), HuanQueDatabase::class.java, "huanque.db").build()
        }
    }
}
