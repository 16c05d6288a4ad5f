/*
 * Lists the two verification entries and passes a tap to AppHelper.openTouch: row 0 opens the
 * RealName target and any other row the RealHead target, both with an empty value.
 */
package com.bralatia.xiangyi.ui.safe

import android.os.Bundle
import android.view.View
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.helper.AppHelper
import com.bralatia.xiangyi.suger.plainList

/** 认证中心: the real-name and real-person checks. */
class AuthCenterActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) =
        plainList("认证中心", listOf("实名认证", "真人认证")) { AppHelper.openTouch(if (it == 0) "RealName" else "RealHead", "", this) }
}
