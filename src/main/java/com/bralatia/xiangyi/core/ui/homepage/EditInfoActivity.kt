package com.bralatia.xiangyi.core.ui.homepage

import android.os.Bundle
import android.view.View
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.widgets.HeaderPageView

/** 编辑资料 */
class EditInfoActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.header_page).textTitle.text = "编辑资料"
        findViewById<HeaderPageView>(R.id.header_page).imageViewBack.onClickNew { finish() }
    }
}
