// PLACEHOLDER: replaced at merge
package com.bralatia.xiangyi.core.ui.main.dynamic_square

import android.app.Activity
import android.content.Intent

class DynamicActivity : Activity() {
    companion object {
        fun newInstance(activity: Activity, userId: Long, totalPostNum: Long) =
            activity.startActivity(Intent(activity, DynamicActivity::class.java).putExtra("userId", userId))
    }
}
