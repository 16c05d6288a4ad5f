/*
 * Sends a system chat-up message through HuanQueViewModel after a random pause; run must be called
 * from a coroutine.
 */
package com.bralatia.xiangyi.viewmodel

import com.bralatia.xiangyi.bean.beans.SystemChatUpInfo
import kotlin.random.Random
import kotlinx.coroutines.delay

internal class SystemChatUpProcess(
    private val viewModel: HuanQueViewModel,
    private val data: SystemChatUpInfo,
) {
    suspend fun run() {
        // The upper bound is exclusive, so the wait is 0 to 1999 ms.
        val randomValue = Random.nextLong(0L, 2000L)
        delay(randomValue)
        viewModel.sendChatUpMessage(data)
    }
}
