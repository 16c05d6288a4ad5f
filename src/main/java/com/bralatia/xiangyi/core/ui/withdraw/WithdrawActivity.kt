/*
 * Shows withdraw tiers and coin records as one plain list. The records request starts only after
 * the tiers have answered. Tier rows come first and record rows follow.
 */
package com.bralatia.xiangyi.core.ui.withdraw

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.load
import com.bralatia.xiangyi.suger.plainList

/** 提现: the withdraw tiers, then the coin records. */
@Route(path = "/core/activity/WithdrawActivity")
class WithdrawActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A null list on either side counts as empty, so two tiers and no records give two rows.
        load(Api::withdrawTpls) { tiers ->
            load(Api::waterList) { records ->
                plainList("提现", tiers.t.orEmpty().map { "提现¥${it.money}  到账¥${it.realMoney}" } + records.t.orEmpty().map { "${it.desc}  ${it.count}" })
            }
        }
    }
}
