/*
 * Fetches visitors and shows them in a plain list titled with the total view count, one line per
 * visitor.
 */
package com.bralatia.xiangyi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.load
import com.bralatia.xiangyi.suger.plainList

/** 谁看过我: the users who visited, latest first; a tap opens their home page. */
class VisitorActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        load(Api::visitors) { result ->
            val visitors = result.t?.list.orEmpty()
            // A missing count shows 0; rows read like name  来访3次  time.
            plainList("谁看过我(${result.t?.extData?.viewNum ?: 0})", visitors.map { "${it.nickName}  来访${it.visitCount}次  ${it.visitTime}" }) {
                // The row index maps straight into visitors, since the rows were built from it in
                // order.
                HomePageActivity.newInstance(this, visitors[it].userId)
            }
        }
    }
}
