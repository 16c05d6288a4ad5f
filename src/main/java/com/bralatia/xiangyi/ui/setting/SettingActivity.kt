/*
 * Shows the anchor level passed in by newInstance and a row that opens the message settings
 * through jump.
 */
package com.bralatia.xiangyi.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.ui.message.activity.MessageSettingActivity
import com.bralatia.xiangyi.suger.plainList

/** 设置 */
class SettingActivity : BaseActivity() {
    companion object {
        fun newInstance(activity: Activity, anchorLevel: Int) =
            activity.startActivity(Intent(activity, SettingActivity::class.java).putExtra("anchorLevel", anchorLevel))
    }

    override fun getLayoutId() = R.layout.act_plain_list

    /**
     * Row 1 is the message-settings entry; row 0 only displays the level, which reads 0 when the
     * extra is missing.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) =
        plainList("设置", listOf("主播等级：${intent.getIntExtra("anchorLevel", 0)}", "消息设置")) { if (it == 1) jump(MessageSettingActivity::class.java) }
}
