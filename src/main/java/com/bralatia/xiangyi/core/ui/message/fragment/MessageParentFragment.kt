/*
 * Hosts MessageFragment in a container and wires the title bar to it and to the action flags. The
 * page data and the 清理 request both go through view models scoped to the activity, so
 * MessageFragment and the action sheet see the same instances.
 */
package com.bralatia.xiangyi.core.ui.message.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bralatia.xiangyi.base.BaseFragment
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.ui.message.viewmodel.ConversationActionViewModel
import com.bralatia.xiangyi.core.ui.message.viewmodel.MessageViewModel
import com.bralatia.xiangyi.suger.onClickNew

/**
 * The message tab: a title bar over the message list. The page's server data (visitors, banners, auto strike-up, fate match)
 * loads when the tab first shows and whenever it shows again. Tapping the title jumps to the next unread conversation; 清理
 * offers to delete the expired red-packet greets.
 */
class MessageParentFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_message_parent

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // On recreation the fragment manager restores the child itself; adding it again would
        // stack a second MessageFragment in the container.
        if (savedInstanceState == null) childFragmentManager.beginTransaction().add(R.id.message_container, MessageFragment.newInstance()).commit()
    }

    override fun lazyLoadData() = ViewModelProvider(requireActivity()).get(MessageViewModel::class.java).chatRoom()

    override fun onHiddenChanged(hidden: Boolean) {
        // Only a change from hidden to shown refetches; hiding does nothing.
        if (!hidden) lazyLoadData()
    }

    override fun initEvents(rootView: View) {
        rootView.findViewById<View>(R.id.tv_title).onClickNew {
            (childFragmentManager.findFragmentById(R.id.message_container) as MessageFragment).showFirstUnReadMessage()
        }
        rootView.findViewById<View>(R.id.tv_clean).onClickNew {
            // Same activity-scoped instance that ConversationActionFragment writes through
            // activityViewModels.
            ViewModelProvider(requireActivity()).get(ConversationActionViewModel::class.java).deleteTimeoutRedConversationFlag.value = true
        }
    }
}
