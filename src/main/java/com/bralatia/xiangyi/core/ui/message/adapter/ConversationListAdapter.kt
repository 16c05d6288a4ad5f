/*
 * Binds conversation rows with load-more support. A full bind fills the name, avatar, latest
 * message or draft, time, and the online, tv_block, pinned and unread marks. A partial bind with
 * payloads redraws only the unread badge. When a numeric user id has no user info yet, the row
 * asks the FreshData callback once per id to fetch it for that position.
 */
package com.bralatia.xiangyi.core.ui.message.adapter

import com.blankj.utilcode.util.TimeUtils
import com.bralatia.xiangyi.bean.LocalConversation
import com.bralatia.xiangyi.core.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import io.rong.imlib.model.Conversation

/** The conversation rows: the user (or notice sender), the latest message or draft, time, unread count, online and do-not-disturb marks; pinned rows are shaded. */
class ConversationListAdapter : BaseQuickAdapter<LocalConversation, BaseViewHolder>(R.layout.item_conversation), LoadMoreModule {
    interface FreshData {
        fun fresh(pos: Int)
    }

    companion object {
        /**
         * Maps the fixed notice sender ids to display names; SysMsgActivity also uses this map for
         * its title.
         */
        val NOTICE_NAMES = mapOf("systemNoticeSender" to "系统通知", "friendNoticeSender" to "好友通知",
            "commentNoticeSender" to "评论通知", "praiseNoticeSender" to "点赞通知")
    }

    private var call: FreshData? = null
    /**
     * Target ids from the last setBlockList call, replaced whole each time; only these rows show
     * tv_block.
     */
    private var blockIds = setOf<String>()
    /** Users whose missing info already asked for a reload. */
    private val asked = HashSet<String>()
    /** The anchor whose chat is open inside the page in player mode. */
    var curAnchor: String? = null

    init {
        addChildClickViewIds(R.id.sdv_header)
    }

    fun setCall(call: FreshData) {
        this.call = call
    }

    fun setBlockList(list: List<Conversation>) {
        blockIds = list.map { it.targetId }.toSet()
    }

    fun getCurAnchorId() = curAnchor

    override fun convert(holder: BaseViewHolder, item: LocalConversation) {
        val c = item.conversation
        // The name falls back from the user's nickname to the notice name to the raw target id.
        holder.setText(R.id.tv_name, item.showUserInfo?.nickname ?: NOTICE_NAMES[c.targetId] ?: c.targetId)
        holder.getView<SimpleDraweeView>(R.id.sdv_header).setImageURI(item.showUserInfo?.headPic)
        // A non-empty draft takes precedence over the latest message.
        holder.setText(R.id.tv_content, if (c.draft.isNullOrEmpty()) c.latestMessage?.content else "[草稿] ${c.draft}")
        holder.setText(R.id.tv_time, TimeUtils.millis2String(c.operationTime, "MM-dd HH:mm"))
        holder.setGone(R.id.v_online, !item.online)
        holder.setGone(R.id.tv_block, c.targetId !in blockIds)
        holder.itemView.isSelected = c.isTop
        showUnread(holder, c)
        // asked.add returns false for an id seen before, so each id triggers at most one refresh
        // request for the adapter's life.
        if (item.showUserInfo == null && c.targetId.toLongOrNull() != null && asked.add(c.targetId)) call?.fresh(holder.layoutPosition)
    }

    override fun convert(holder: BaseViewHolder, item: LocalConversation, payloads: List<Any>) = showUnread(holder, item.conversation)

    private fun showUnread(holder: BaseViewHolder, c: Conversation) {
        // Counts over 99 collapse: 120 shows 99+ and 7 shows 7; zero hides the badge.
        holder.setText(R.id.tv_unread, if (c.unreadMessageCount > 99) "99+" else "${c.unreadMessageCount}")
        holder.setGone(R.id.tv_unread, c.unreadMessageCount == 0)
    }
}
