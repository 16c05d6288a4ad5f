package com.bralatia.xiangyi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.widgets.HeaderPageView

/** The conversation with one user: titled with their nickname, or their id when none came. */
@Route(path = "/message/activity/PrivateConversationActivity")
class PrivateConversationActivity : BaseActivity() {
    companion object {
        fun newInstance(activity: Activity, targetId: String, nickname: String, sourceType: String?, sourceValue: String?, headPic: String) =
            activity.startActivity(Intent(activity, PrivateConversationActivity::class.java).putExtra("TargetUserId", targetId)
                .putExtra("NICKNAME", nickname).putExtra("HeaderPic", headPic).putExtra("source_type", sourceType))
    }

    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.header_page).textTitle.text =
            intent.getStringExtra("NICKNAME").orEmpty().ifEmpty { intent.getStringExtra("TargetUserId") }
        findViewById<HeaderPageView>(R.id.header_page).imageViewBack.onClickNew { finish() }
    }
}
