/*
 * Two-item action list over the home page. 拉黑 calls black on the activity-scoped HomePageViewModel
 * directly, while 举报 sets actionData to ACTION_REPORT for the page to act on.
 */
package com.bralatia.xiangyi.core.ui.homepage

import android.app.AlertDialog
import androidx.fragment.app.activityViewModels
import com.bralatia.xiangyi.base.dialog.MessageDialogFragment
import com.bralatia.xiangyi.core.viewmodel.HomePageViewModel

/** The home page's action sheet: 拉黑 or 举报, handed to the page through actionData. */
class HomePageActionFragment : MessageDialogFragment() {
    private val mHomePageViewModel: HomePageViewModel by activityViewModels()

    override fun build(builder: AlertDialog.Builder): AlertDialog.Builder = builder.setItems(arrayOf("拉黑", "举报")) { _, which ->
        if (which == 0) mHomePageViewModel.black() else mHomePageViewModel.actionData.value = HomePageViewModel.ACTION_REPORT
    }
}
