/*
 * A screen that only titles itself 视频缘分 over the plain list layout, with no list content filled
 * in.
 */
package com.bralatia.xiangyi.core.ui.fate

import android.os.Bundle
import android.view.View
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.header

/** 视频缘分, opened from the fate banner of the message page. */
class VideoFateActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header("视频缘分")
    }
}
