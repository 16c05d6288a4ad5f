/*
 * Message dialog showing the WeChat id held in the activity-scoped HomePageViewModel's wxInfoData.
 * The id is read once, when the dialog is built, and shows empty if nothing has loaded.
 */
package com.bralatia.xiangyi.core.ui.homepage

import android.app.AlertDialog
import androidx.fragment.app.activityViewModels
import com.bralatia.xiangyi.base.dialog.MessageDialogFragment
import com.bralatia.xiangyi.core.viewmodel.HomePageViewModel

/** The home page user's WeChat card. */
class UserWxInfoFragment : MessageDialogFragment() {
    companion object {
        fun newInstance() = UserWxInfoFragment()
    }

    private val mHomePageViewModel: HomePageViewModel by activityViewModels()

    override fun build(builder: AlertDialog.Builder): AlertDialog.Builder =
        builder.setTitle("微信名片").setMessage("微信号：${mHomePageViewModel.wxInfoData.value?.wechat.orEmpty()}")
}
