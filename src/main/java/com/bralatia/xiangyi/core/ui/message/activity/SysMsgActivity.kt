/*
 * Notice screen for one sender id. The title maps known sender ids to their names. The notices are
 * fetched off the main thread and listed. Only after a successful fetch is the sender's unread
 * state cleared and a SystemMessageRefreshBean posted for that sender.
 */
package com.bralatia.xiangyi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.bean.events.SystemMessageRefreshBean
import com.bralatia.xiangyi.constant.IntentParamKey
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.ui.message.adapter.ConversationListAdapter
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.header
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/** The notices of one sender (extra SYS_MSG_ID); once shown they count as read. */
class SysMsgActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val sender = intent.getStringExtra(IntentParamKey.SYS_MSG_ID.name).orEmpty()
        // Unknown senders show the raw id.
        header(ConversationListAdapter.NOTICE_NAMES[sender] ?: sender)
        lifecycleScope.launch {
            // A null result ends here, leaving the list empty and the unread state untouched.
            val notices = withContext(Dispatchers.IO) { Api.call<List<String>>("message/notices", "sender" to sender) }.t ?: return@launch
            findViewById<ListView>(R.id.list).adapter = ArrayAdapter(this@SysMsgActivity, android.R.layout.simple_list_item_1, notices)
            // The sender is addressed as a private conversation target in RongIM.
            RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, sender, null)
            EventBus.getDefault().post(SystemMessageRefreshBean(sender))
        }
    }
}
