/*
 * Pages private conversations from the RongIM client, pairs each with a user brief fetched on an
 * IO thread, and keeps the rows in list while publishing them through conversationListData. Later
 * IM callbacks change those same row objects in place and signal changePosition or
 * refreshAdapterFlag. A 10-second Rx timer, started once and stopped in onCleared, asks the page
 * for online states.
 */
package com.bralatia.xiangyi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangyi.basic.NetState
import com.bralatia.xiangyi.basic.NetStateType
import com.bralatia.xiangyi.bean.LocalConversation
import com.bralatia.xiangyi.bean.beans.AdInfoBean
import com.bralatia.xiangyi.bean.beans.ChatRoomBean
import com.bralatia.xiangyi.bean.beans.UserBrief
import com.bralatia.xiangyi.bean.events.UnreadCountEvent
import com.bralatia.xiangyi.manager.HuanViewModelManager
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.viewmodel.BaseViewModel
import com.tencent.mmkv.MMKV
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/** The message list: conversations from the IM client with their users from the server, and the page's server data. */
class MessageViewModel : BaseViewModel() {
    companion object {
        /**
         * A page shorter than this means the IM client has no older conversations; for example, 7
         * rows set conversationLoadAllFlag and 20 rows do not.
         */
        const val PAGE = 20
    }

    var mStranger = false
    var player = false
    /** Set when the pin came from the chat's settings. */
    var fromTop = false
    /** A list load is still owed (none done yet, or the last one failed). */
    var needQueryConversation = true
    var conversationLoadAllFlag = false
    var blockListData: List<Conversation> = emptyList()
    /**
     * Keeps insertion order and drops duplicates; getAttachedUserStatus sends it and then clears
     * it.
     */
    val attachIdList: MutableSet<String> = LinkedHashSet()

    val queryDataFlag = MutableLiveData<Boolean>()
    val queryUnreadCountFlag = MutableLiveData<Boolean>()
    val conversationListData = MutableLiveData<List<LocalConversation>>()
    val isLoadFinish = MutableLiveData<Boolean>()
    val changePosition = MutableLiveData<Int?>()
    val targetPosition = MutableLiveData<Int?>()
    val refreshAdapterFlag = MutableLiveData<Boolean?>()
    val refreshStatusFlag = MutableLiveData<Boolean>()
    val chatRoomData = MutableLiveData<ChatRoomBean?>()
    val godBanner = MutableLiveData<List<AdInfoBean>?>()
    val chatUpStatus = MutableLiveData<String?>()
    val loadState = MutableLiveData<NetState>()

    /**
     * The rows as last shown; show keeps this and conversationListData in step, and the in-place
     * changes below modify these row objects.
     */
    private var list = listOf<LocalConversation>()
    /**
     * Non-null while the timer runs, which makes timerToGetStatus start at most one.
     */
    private var statusTimer: Disposable? = null
    private val client get() = RongIMClient.getInstance()

    /**
     * Wraps a success handler whose value may be null. The error side is shared by every IM call
     * here, so a failed remove, pin or unread read also sets needQueryConversation and
     * queryDataFlag.
     */
    private fun <T> callback(success: (T?) -> Unit) = object : RongIMClient.ResultCallback<T>() {
        override fun onSuccess(t: T?) = success(t)
        override fun onError(e: RongIMClient.ErrorCode?) {
            needQueryConversation = true
            queryDataFlag.value = false
        }
    }

    private fun show(rows: List<LocalConversation>) {
        list = rows
        conversationListData.value = rows
    }

    private fun indexOf(targetId: String) = list.indexOfFirst { it.conversation.targetId == targetId }

    /**
     * Only numeric ids go to the server, e.g. ["12", "x"] sends "12". The answer is keyed by
     * userId as text, and a failed call gives an empty map, so rows get no user.
     */
    private suspend fun briefs(ids: List<String>) = withContext(Dispatchers.IO) {
        Api.call<List<UserBrief>>("user/briefs", "ids" to ids.filter { it.toLongOrNull() != null }.joinToString(","))
    }.t.orEmpty().associateBy { "${it.userId}" }

    /** A page of conversations older than [time] (0: the first page); [reload] starts the list afresh. */
    fun getConversationList(time: Long = 0, reload: Boolean = false) =
        client.getConversationListByPage(callback<List<Conversation>> { page ->
            viewModelScope.launch {
                val users = briefs(page.orEmpty().map { it.targetId })
                val rows = page.orEmpty().map { LocalConversation(it, users[it.targetId]) }
                needQueryConversation = false
                conversationLoadAllFlag = rows.size < PAGE
                loadState.value = NetState(NetStateType.SUCCESS)
                // An empty older page only signals the end and keeps the list. Otherwise the first
                // page or a reload replaces the list and a later page appends to it, with
                // distinctBy keeping the earlier row when a target id repeats.
                if (time != 0L && rows.isEmpty()) isLoadFinish.value = true
                else show(((if (time == 0L || reload) emptyList() else list) + rows).distinctBy { it.conversation.targetId })
            }
        }, time, PAGE, Conversation.ConversationType.PRIVATE)

    /** Deletes the conversations of those the user never wrote to (expired red-packet greets), then reloads. */
    fun deleteTimeOutRedConversation(conversations: List<Conversation>) = viewModelScope.launch {
        val ids = conversations.joinToString(",") { it.targetId }
        // The server answers which of the ids are still unanswered; only those are removed, each
        // with no callback.
        withContext(Dispatchers.IO) { Api.call<List<String>>("message/unanswered", "ids" to ids) }.t.orEmpty()
            .forEach { client.removeConversation(Conversation.ConversationType.PRIVATE, it, null) }
        getConversationList(0, true)
    }

    /**
     * On success drops the row from list locally, without a reload.
     */
    fun removeConversation(targetId: String, type: Conversation.ConversationType) =
        client.removeConversation(type, targetId, callback { show(list.filter { it.conversation.targetId != targetId }) })

    fun setConversationTop(targetId: String, top: Boolean) = client.setConversationToTop(Conversation.ConversationType.PRIVATE, targetId, top, callback {
        list.getOrNull(indexOf(targetId))?.conversation?.isTop = top
        // Pinned rows come first, then the newest operationTime: A(top,5), B(9) and C(top,3) sort
        // as A, C, B.
        show(list.sortedWith(compareByDescending<LocalConversation> { it.conversation.isTop }.thenByDescending { it.conversation.operationTime }))
    })

    /** Reads a notice sender's conversation again (its unread count changed). */
    fun refreshSysMessage(targetId: String) = client.getConversation(Conversation.ConversationType.PRIVATE, targetId, callback { conversation ->
        val index = indexOf(targetId)
        // Nothing changes when the IM client returns null or the row is not in list.
        if (conversation != null && index >= 0) {
            list[index].conversation = conversation
            changePosition.value = index
        }
    })

    fun updateDraft(userId: String) = client.getTextMessageDraft(Conversation.ConversationType.PRIVATE, userId, callback { draft ->
        val index = indexOf(userId)
        if (index >= 0) {
            list[index].conversation.draft = draft
            changePosition.value = index
        }
    })

    /** Some user's info changed: the rows' users are read again. */
    fun userInfoUpdate(data: Any) {
        viewModelScope.launch {
            val users = briefs(list.map { it.conversation.targetId })
            // Rows missing from the answer keep their previous user; when the call fails, that is
            // every row.
            list.forEach { row -> users[row.conversation.targetId]?.let { row.showUserInfo = it } }
            refreshAdapterFlag.value = true
        }
    }

    /**
     * A null total counts as 0; postSticky keeps the last count for subscribers that register
     * later.
     */
    fun getUnreadCount() = client.getTotalUnreadCount(callback { EventBus.getDefault().postSticky(UnreadCountEvent(it ?: 0)) })

    /** Asks the server which of [ids] (comma-joined) are online and marks their rows. */
    fun getUserStatus(ids: String) {
        // An empty join, such as from an empty attachIdList, skips the request.
        if (ids.isEmpty()) return
        viewModelScope.launch {
            val online = withContext(Dispatchers.IO) { Api.call<Map<String, Boolean>>("user/onlineStatus", "ids" to ids) }.t ?: return@launch
            val now = System.currentTimeMillis()
            // Every id the server answered for gets now as its check time, online or not.
            online.keys.forEach { HuanViewModelManager.huanQueViewModel.onlineStatusMap[it] = now }
            // Rows the answer leaves out keep their previous online state.
            list.forEach { row -> online[row.conversation.targetId]?.let { row.online = it } }
            refreshAdapterFlag.value = true
        }
    }

    fun getAttachedUserStatus() {
        getUserStatus(attachIdList.joinToString(","))
        attachIdList.clear()
    }

    /** Every 10 s the page is asked for the users whose online state is due. */
    fun timerToGetStatus() {
        // Observable.interval emits on RxJava's computation scheduler, hence postValue instead of
        // value.
        if (statusTimer == null) statusTimer = Observable.interval(10, TimeUnit.SECONDS).subscribe({ refreshStatusFlag.postValue(true) }, TaskTimerErrorHandler)
    }

    fun stopGetStatus() {
        statusTimer?.dispose()
        statusTimer = null
    }

    /**
     * Stops the timer so it does not keep posting after the view model is gone.
     */
    override fun onCleared() = stopGetStatus()

    fun chatRoom() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { Api.call<ChatRoomBean>("message/chatRoom") }
            // Set before the data check, so a failed load still reports its state.
            loadState.value = NetState(result.state)
            val room = result.t ?: return@launch
            chatRoomData.value = room
            godBanner.value = room.godBanner
            chatUpStatus.value = room.chatUpStatus
            // FateMatchRecordFragment zeroes this unread count once the records are read.
            HuanViewModelManager.getFateMatchViewModel().let {
                it.showUserRecord.value = room.fateRecord
                it.fateUnreadCount.value = room.fateUnread
            }
            // Stored as JSON under fatevideo only when present; otherwise the earlier stored value
            // stays.
            room.fateVideo?.let { MMKV.defaultMMKV().encode("fatevideo", Api.gson.toJson(it)) }
        }
    }

    /** Turns auto strike-up on ("True") or off; the switch follows the server's answer. */
    fun updateChatUpStatus(status: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { Api.call<String>("message/chatUp", "status" to status) }.t?.let { chatUpStatus.value = it }
        }
    }
}
