/*
 * A call screen that so far only shows a header naming the target user id.
 */
package com.bralatia.xiangyi.core.ui.call.phone

import android.os.Bundle
import android.view.View
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.header

/** 视频通话 with the user of [TARGET_USER_ID]. */
class PhoneCallActivity : BaseActivity() {
    companion object {
        const val TARGET_USER_ID = "TargetUserId"
    }

    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The id is read as a Long; a missing extra shows 0.
        header("视频通话 ${intent.getLongExtra(TARGET_USER_ID, 0)}")
    }
}
