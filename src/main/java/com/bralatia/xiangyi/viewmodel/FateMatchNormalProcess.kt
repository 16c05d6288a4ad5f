/*
 * Turns a fate match's tips into a template, attaches it to the matched user, and after a short
 * pause inserts it into that conversation through HuanQueViewModel.
 */
package com.bralatia.xiangyi.viewmodel

import com.bralatia.xiangyi.bean.TplBean
import com.bralatia.xiangyi.bean.beans.FateMatchNormalBean
import com.bralatia.xiangyi.bean.beans.TargetUserObj
import kotlinx.coroutines.delay

internal class FateMatchNormalProcess(
    private val targetUser: TargetUserObj,
    private val viewModel: HuanQueViewModel,
    private val data: FateMatchNormalBean,
) {
    suspend fun run() {
        // A new TplBean is built for each run, with only textTpl filled in.
        val tplBean = TplBean()
        tplBean.textTpl = data.tips
        // Stored on targetUser before the delay, so tipsInfo is already set during the one-second
        // wait.
        targetUser.tipsInfo = tplBean
        delay(1000L)
        // Sends the same tplBean instance that targetUser now holds.
        viewModel.sendPrivateAttentionSimulateMessage(data.friendId, tplBean)
    }
}
