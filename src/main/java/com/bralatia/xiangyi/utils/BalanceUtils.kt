/*
 * Each call starts a new thread that asks the server for the balance and, only when data comes
 * back, inserts a Balance row keyed by the current user id.
 */
package com.bralatia.xiangyi.utils

import com.bralatia.xiangyi.database.HuanQueDatabase
import com.bralatia.xiangyi.database.table.Balance
import com.bralatia.xiangyi.net.Api
import kotlin.concurrent.thread

object BalanceUtils {
    /** Fetches the signed-in user's coin balance off the main thread and stores it locally. */
    fun queryLatestBalance() = thread {
        Api.balance().t?.let { HuanQueDatabase.instance.balanceDao().insert(Balance(SessionUtils.getUserId(), it)) }
    }
}
