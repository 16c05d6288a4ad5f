/*
 * Shows customer-service lines built from extras that newInstance packs: the WeChat id and service
 * hours from the customer info, and an optional web address that the last row opens in
 * WebActivity.
 */
package com.bralatia.xiangyi.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.bean.beans.UserDetailInfo
import com.bralatia.xiangyi.suger.plainList
import com.bralatia.xiangyi.ui.web.WebActivity

/** 帮助与反馈: how to reach customer service; the last line opens the online service. */
class HelpAndBackActivity : BaseActivity() {
    companion object {
        /**
         * Only customerUrl may be null; the page still shows the online-service row, but tapping
         * it then does nothing.
         */
        fun newInstance(activity: Activity, customerInfo: UserDetailInfo.CustomerInfoVO, customerUrl: String?) = activity.startActivity(
            Intent(activity, HelpAndBackActivity::class.java).putExtra("wechat", customerInfo.wechat)
                .putExtra("workTime", customerInfo.workTime).putExtra("url", customerUrl)
        )
    }

    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra shows as the text null after its label, because string templates print
        // null values that way.
        val lines = listOf("客服微信：${intent.getStringExtra("wechat")}", "服务时间：${intent.getStringExtra("workTime")}", "在线客服")
        // Index 2 is the last entry of lines; taps on the two contact rows are ignored.
        plainList("帮助与反馈", lines) { if (it == 2) intent.getStringExtra("url")?.let { url -> WebActivity.startWeb(this, url) } }
    }
}
