/*
 * Fills a full-height bottom sheet with the nicknames from fate/records, fetched on an IO thread
 * and shown back on the main thread through lifecycleScope. Once the list is set, it zeroes the
 * unread count on the shared fate match view model, which MessageViewModel.chatRoom also fills.
 */
package com.bralatia.xiangyi.core.ui.message.fragment

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.bean.beans.UserBrief
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.manager.HuanViewModelManager
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.widgets.HeaderPageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The users the fate match found; opening it reads them all. */
class FateMatchRecordFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.act_plain_list

    override fun configDialog() = setDialogSize(Gravity.BOTTOM, 0, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun initViews() {
        val header = requireView().findViewById<HeaderPageView>(R.id.header_page)
        header.textTitle.text = "缘分记录"
        header.imageViewBack.onClickNew { dismiss() }
        lifecycleScope.launch {
            // A failed call gives no data and ends the coroutine, so the list stays empty and the
            // unread count keeps its value.
            val users = withContext(Dispatchers.IO) { Api.call<List<UserBrief>>("fate/records") }.t ?: return@launch
            requireView().findViewById<ListView>(R.id.list).adapter =
                ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, users.map { it.nickname })
            HuanViewModelManager.getFateMatchViewModel().fateUnreadCount.value = 0
        }
    }
}
