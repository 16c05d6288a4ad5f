// PLACEHOLDER: replaced at merge
package com.bralatia.xiangyi.core.ui.homepage

import android.app.Activity
import android.content.Intent

class HomePageActivity : Activity() {
    companion object {
        fun newInstance(activity: Activity, userId: Long, showPic: String = "") =
            activity.startActivity(Intent(activity, HomePageActivity::class.java).putExtra("UserId", userId))
    }
}
