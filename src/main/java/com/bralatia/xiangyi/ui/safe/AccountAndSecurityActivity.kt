/*
 * Shows a one-line list with the signed-in user's id, read from the stored session each time the
 * page is built; with no session SessionUtils.getUserId gives 0.
 */
package com.bralatia.xiangyi.ui.safe

import android.os.Bundle
import android.view.View
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.suger.plainList
import com.bralatia.xiangyi.utils.SessionUtils

/** 账号与安全 */
class AccountAndSecurityActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) = plainList("账号与安全", listOf("ID: ${SessionUtils.getUserId()}"))
}
