/*
 * A screen on the plain list layout that only sets its header title.
 */
package com.bralatia.xiangyi.core.ui.call.preview

import android.os.Bundle
import android.view.View
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.header

/** 美颜预览 */
class PreviewActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header("美颜设置")
    }
}
