package com.bralatia.xiangyi.core.ui.fate

import android.os.Bundle
import android.view.View
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.widgets.HeaderPageView

/** 视频缘分, opened from the fate banner of the message page. */
class VideoFateActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.header_page).textTitle.text = "视频缘分"
        findViewById<HeaderPageView>(R.id.header_page).imageViewBack.onClickNew { finish() }
    }
}
