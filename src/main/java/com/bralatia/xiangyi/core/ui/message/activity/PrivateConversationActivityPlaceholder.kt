// PLACEHOLDER: replaced at merge
package com.bralatia.xiangyi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class PrivateConversationActivity : AppCompatActivity() {
    companion object {
        fun newInstance(activity: Activity, targetId: String, nickname: String, p4: String?, p5: String?, headPic: String) =
            activity.startActivity(Intent(activity, PrivateConversationActivity::class.java).putExtra("TargetUserId", targetId))
    }
}
