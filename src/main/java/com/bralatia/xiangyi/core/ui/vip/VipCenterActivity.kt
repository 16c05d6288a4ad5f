/*
 * Lists the VIP tiers the server returns, each row showing name, price and days. A tap sends an
 * order string built from that tier's tplId to PayHelper. The payment outcome arrives later as a
 * PayResultEvent, handled on the main thread, and is shown as a toast. An OpenVipSuccessEvent
 * closes the screen.
 */
package com.bralatia.xiangyi.core.ui.vip

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.bean.events.AgreeAutoProtocolServiceEvent
import com.bralatia.xiangyi.bean.events.OpenVipSuccessEvent
import com.bralatia.xiangyi.bean.events.PayResultEvent
import com.bralatia.xiangyi.constant.PayResult
import com.bralatia.xiangyi.helper.PayHelper
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.load
import com.bralatia.xiangyi.suger.plainList
import com.bralatia.xiangyi.utils.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 会员中心: the VIP tiers; a tap pays for the tier. */
@Route(path = "/app/activity/VipActivity")
class VipCenterActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_plain_list

    override fun isRegisterEventBus() = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        load(Api::vipTpls) { result ->
            val tiers = result.t.orEmpty()
            // The click lambda's argument is the tapped row's position. Rows are mapped from tiers
            // in the same order, so tiers[it] is that row's tier. For example, tplId 3 gives the
            // order string "vip:3".
            plainList("会员中心", tiers.map { "${it.name}  ¥${it.money}/${it.days}天" }) { PayHelper.pay(this, "vip:${tiers[it].tplId}") }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(event: PayResultEvent) = ToastUtils.show(if (event.payResult == PayResult.PAY_SUCCESS) "开通成功" else "支付未完成")

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenVipSuccessEvent(event: OpenVipSuccessEvent) = finish()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgreeAutoProtocolServiceEvent(event: AgreeAutoProtocolServiceEvent) {}
}
