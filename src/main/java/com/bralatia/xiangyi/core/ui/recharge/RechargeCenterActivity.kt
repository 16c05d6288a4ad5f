/*
 * Shows the coin balance from the signed-in user's row in the local database, kept live by
 * observing it. BalanceUtils is asked for the latest balance at start and after each successful
 * payment. The tier list loads through Api.rechargeTpls. A tap starts PayHelper.pay with an order
 * string, and the result comes back as a PayResultEvent, which isRegisterEventBus lets this
 * activity receive.
 */
package com.bralatia.xiangyi.core.ui.recharge

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.bean.events.PayResultEvent
import com.bralatia.xiangyi.constant.PayResult
import com.bralatia.xiangyi.core.adapter.RechargeJinBiAdapter
import com.bralatia.xiangyi.database.HuanQueDatabase
import com.bralatia.xiangyi.helper.PayHelper
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.header
import com.bralatia.xiangyi.suger.load
import com.bralatia.xiangyi.utils.BalanceUtils
import com.bralatia.xiangyi.utils.SessionUtils
import com.bralatia.xiangyi.utils.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 充值中心: the stored coin balance and the recharge tiers; a tap pays for the tier. */
class RechargeCenterActivity : BaseActivity() {
    private val mAdapter = RechargeJinBiAdapter()

    override fun getLayoutId() = R.layout.act_plain_recycler

    override fun isRegisterEventBus() = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header("充值中心")
        HuanQueDatabase.instance.balanceDao().getBalance(SessionUtils.getUserId()).observe(this) {
            // With no row yet, the balance shows 0.
            findViewById<TextView>(R.id.tv_info).text = "金币余额：${it?.balance ?: 0}"
        }
        BalanceUtils.queryLatestBalance()
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // The order string is recharge: followed by the tapped tier's tplId.
        mAdapter.setOnItemClickListener { _, _, position -> PayHelper.pay(this, "recharge:${mAdapter.data[position].tplId}") }
        load(Api::rechargeTpls) { mAdapter.setList(it.t) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(event: PayResultEvent) {
        if (event.payResult == PayResult.PAY_SUCCESS) {
            ToastUtils.show("充值成功")
            BalanceUtils.queryLatestBalance()
        } else {
            // Every result other than PAY_SUCCESS gets this same toast and no balance query.
            ToastUtils.show("支付未完成")
        }
    }
}
