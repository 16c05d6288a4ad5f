/*
 * A charge-settings screen that so far only sets its 收费设置 header on the plain list layout.
 */
package com.bralatia.xiangyi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.header

/** 收费设置 */
class ChargeSettingActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header("收费设置")
    }
}
