/*
 * Delivers one attention template after a fixed pause by handing it back to HuanQueViewModel.
 * Because run suspends, the caller's coroutine scope decides whether it is cancelled before the
 * send.
 */
package com.bralatia.xiangyi.viewmodel

import com.bralatia.xiangyi.bean.TplBean
import kotlinx.coroutines.delay

internal class AttentionTplProcess(
    private val viewModel: HuanQueViewModel,
    private val data: TplBean,
) {
    suspend fun run() {
        // Waits 2000 ms, then sends data to its friendId as the simulated attention message.
        delay(2000L)
        viewModel.sendPrivateAttentionSimulateMessage(data.friendId, data)
    }
}
