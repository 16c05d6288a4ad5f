/*
 * Runs the sign-in call on the IO dispatcher, then returns to the main thread. On success it
 * toasts the coins of the current day card, refreshes the balance and posts the returned picture.
 * On failure it toasts the server's message.
 */
package com.bralatia.xiangyi.core.viewmodel

import com.bralatia.xiangyi.bean.beans.SignDetailItem
import com.bralatia.xiangyi.bean.events.UserInfoChangeEvent
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.utils.BalanceUtils
import com.bralatia.xiangyi.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/** Signs today in for the day card [setCurrent] names; success posts UserInfoChangeEvent. */
class TodaySignInModel {
    private var current: SignDetailItem? = null

    fun setCurrent(item: SignDetailItem?) {
        current = item
    }

    fun signIn() = MainScope().launch {
        val result = withContext(Dispatchers.IO) { Api.signIn() }
        if (result.isSuccess) {
            // With a current card whose count is 20, the toast reads 签到成功，金币+20. With no card set,
            // it reads the plain 签到成功.
            ToastUtils.show(current?.let { "签到成功，金币+${it.count}" } ?: "签到成功")
            BalanceUtils.queryLatestBalance()
            EventBus.getDefault().post(UserInfoChangeEvent(result.requireT().pic))
        } else {
            ToastUtils.show(result.error!!.busiMessage)
        }
    }
}
