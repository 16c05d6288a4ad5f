// Stand-in for RongCloud IMLib's client (the SDK and its cloud are not served). It keeps the
// signed-in user's conversations on the device (unread count, top flag, draft, operation time,
// do-not-disturb) and gets the messages sent to him from the app's backend (stubs/server,
// route im/pull with the session token): when connecting, before each list query and every 2 s
// while connected. Text messages ("RC:TxtMsg") enter their sender's conversation; every message
// goes to the receive listeners on the main thread. Local calls answer at once, on the caller's thread;
// messages made on the device (insertIncomingMessage/insertOutgoingMessage) enter their conversation.
package io.rong.imlib

import android.content.Context
import android.os.Handler
import com.google.gson.Gson
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class RongIMClient private constructor() {
    interface ConnectionStatusListener {
        /**
         * Only three states here; IMLib's ConnectionStatus also has states such as
         * NETWORK_UNAVAILABLE and KICKED_OFFLINE_BY_OTHER_CLIENT, which it reports to a status
         * listener.
         */
        enum class ConnectionStatus { CONNECTED, CONNECTING, UNCONNECTED }
    }

    enum class ErrorCode { CONNECT_FAILED }

    abstract class ResultCallback<T> {
        abstract fun onSuccess(t: T?)
        abstract fun onError(e: ErrorCode?)
    }

    fun interface OnReceiveMessageListener {
        /** [left]: how many messages of the same batch follow this one. */
        fun onReceived(message: Message, left: Int): Boolean
    }

    private class Raw(val id: Long, val from: String, val type: String, val content: String, val time: Long)
    private class Pulled(val userId: String, val messages: List<Raw>)

    var currentConnectionStatus = ConnectionStatusListener.ConnectionStatus.UNCONNECTED
        private set
    private var server = ""
    private var token = ""
    @Volatile private var lastId = 0L
    private var generation = 0
    private lateinit var main: Handler
    private var poll: ScheduledFuture<*>? = null
    /**
     * Kept in memory only and keyed by targetId alone, so the type arguments of the calls below
     * are ignored; IMLib stores conversations in a local database keyed by type and target id.
     */
    private val conversations = LinkedHashMap<String, Conversation>()
    private val blocked = HashSet<String>()
    private val listeners = CopyOnWriteArraySet<OnReceiveMessageListener>()
    private val io = Executors.newSingleThreadScheduledExecutor { Thread(it, "im").apply { isDaemon = true } }
    private val http = OkHttpClient()
    private val gson = Gson()

    private fun reset(context: Context) {
        poll?.cancel(false)
        generation++
        main = Handler(context.mainLooper)
        currentConnectionStatus = ConnectionStatusListener.ConnectionStatus.UNCONNECTED
        token = ""
        lastId = 0
        conversations.clear()
        blocked.clear()
        listeners.clear()
    }

    private fun pull(server: String, token: String): Pulled? = runCatching {
        val body = RequestBody.create(MediaType.get("application/json"), "{\"since\":$lastId}")
        val request = Request.Builder().url(server + "im/pull").post(body).header("token", token).build()
        http.newCall(request).execute().use { gson.fromJson(it.body()!!.string(), Answer::class.java) }
    }.getOrNull()?.let { if (it.code == 0) it.data else null }

    private class Answer(val code: Int, val data: Pulled?)

    /** Runs [block] with the newest messages applied, on the main thread, unless the client was reset since. */
    private fun withPull(block: (Pulled?) -> Unit) {
        val gen = generation
        val token = token
        val server = server
        io.execute {
            val pulled = pull(server, token)
            main.post { if (gen == generation) block(pulled?.also(::apply)) }
        }
    }

    private fun apply(pulled: Pulled) {
        val fresh = pulled.messages.filter { it.id > lastId }
        fresh.lastOrNull()?.let { lastId = it.id }
        fresh.forEachIndexed { i, raw ->
            val content = MessageContent(raw.content)
            // Only text messages reach a conversation here; IMLib also stores and counts image,
            // voice and custom messages tagged as counted.
            if (raw.type == "RC:TxtMsg") conversations.getOrPut(raw.from) { Conversation(Conversation.ConversationType.PRIVATE, raw.from) }.apply {
                unreadMessageCount++
                latestMessage = content
                operationTime = raw.time
            }
            val message = Message(Conversation.ConversationType.PRIVATE, raw.from, raw.from, raw.type, content, raw.time, raw.id)
            listeners.forEach { it.onReceived(message, fresh.size - 1 - i) }
        }
    }

    private fun open(token: String, callback: ResultCallback<String>?) {
        if (token != this.token) {
            conversations.clear()
            lastId = 0
        }
        this.token = token
        currentConnectionStatus = ConnectionStatusListener.ConnectionStatus.CONNECTING
        withPull { pulled ->
            if (pulled == null) {
                currentConnectionStatus = ConnectionStatusListener.ConnectionStatus.UNCONNECTED
                callback?.onError(ErrorCode.CONNECT_FAILED)
            } else {
                currentConnectionStatus = ConnectionStatusListener.ConnectionStatus.CONNECTED
                poll?.cancel(false)
                poll = io.scheduleWithFixedDelay({ main.post { withPull {} } }, 2, 2, TimeUnit.SECONDS)
                callback?.onSuccess(pulled.userId)
            }
        }
    }

    /**
     * With no types given this yields an empty list here, whereas IMLib's getConversationList
     * without types lists conversations of all types.
     */
    private fun list(types: Array<out Conversation.ConversationType>) = conversations.values.filter { it.conversationType in types }
        .sortedWith(compareByDescending<Conversation> { it.isTop }.thenByDescending { it.operationTime })

    fun getConversationList(callback: ResultCallback<List<Conversation>>, vararg types: Conversation.ConversationType) =
        withPull { callback.onSuccess(list(types).map { it.copy() }) }

    /** Pinned ones first, then the rest, latest first; from [timeStamp] on, only those older than it (0: from the newest). */
    fun getConversationListByPage(callback: ResultCallback<List<Conversation>>, timeStamp: Long, count: Int, vararg types: Conversation.ConversationType) =
        withPull { callback.onSuccess(list(types).filter { timeStamp == 0L || it.operationTime < timeStamp }.take(count).map { it.copy() }) }

    private fun done(callback: ResultCallback<Boolean>?, changed: Boolean) = callback?.onSuccess(changed)

    fun getConversation(type: Conversation.ConversationType, targetId: String, callback: ResultCallback<Conversation>) =
        callback.onSuccess(conversations[targetId]?.copy())

    fun removeConversation(type: Conversation.ConversationType, targetId: String, callback: ResultCallback<Boolean>?) =
        done(callback, conversations.remove(targetId) != null)

    fun setConversationToTop(type: Conversation.ConversationType, targetId: String, isTop: Boolean, callback: ResultCallback<Boolean>?) =
        done(callback, conversations[targetId]?.also { it.isTop = isTop } != null)

    fun clearMessagesUnreadStatus(type: Conversation.ConversationType, targetId: String, callback: ResultCallback<Boolean>?) =
        done(callback, conversations[targetId]?.also { it.unreadMessageCount = 0 } != null)

    /** Unread messages of all conversations but the do-not-disturb ones. */
    fun getTotalUnreadCount(callback: ResultCallback<Int>) =
        callback.onSuccess(conversations.values.filter { it.targetId !in blocked }.sumOf { it.unreadMessageCount })

    fun saveTextMessageDraft(type: Conversation.ConversationType, targetId: String, content: String?, callback: ResultCallback<Boolean>?) =
        done(callback, conversations[targetId]?.also { it.draft = content } != null)

    fun getTextMessageDraft(type: Conversation.ConversationType, targetId: String, callback: ResultCallback<String>) =
        callback.onSuccess(conversations[targetId]?.draft)

    /** Do-not-disturb on ([block]) or off for a conversation. */
    fun setConversationNotificationStatus(type: Conversation.ConversationType, targetId: String, block: Boolean, callback: ResultCallback<Boolean>?) =
        done(callback, if (block) blocked.add(targetId) else blocked.remove(targetId))

    fun getBlockedConversationList(callback: ResultCallback<List<Conversation>>, vararg types: Conversation.ConversationType) =
        callback.onSuccess(list(types).filter { it.targetId in blocked }.map { it.copy() })

    /** Puts a message made on the device into the conversation with [targetId]; one from its user ([incoming]) is unread. */
    private fun insert(type: Conversation.ConversationType, targetId: String, content: MessageContent, incoming: Boolean) =
        conversations.getOrPut(targetId) { Conversation(type, targetId) }.apply {
            if (incoming) unreadMessageCount++
            latestMessage = content
            operationTime = System.currentTimeMillis()
        }

    /**
     * Only the conversation's counters and latest message change here; IMLib also stores the
     * message itself in the conversation's history.
     */
    fun insertIncomingMessage(type: Conversation.ConversationType, targetId: String, content: MessageContent) = insert(type, targetId, content, true)

    fun insertOutgoingMessage(type: Conversation.ConversationType, targetId: String, content: MessageContent) = insert(type, targetId, content, false)

    companion object {
        private val instance = RongIMClient()

        @JvmStatic
        fun getInstance() = instance

        /** Starts afresh in this app process: not connected, no conversations, no listeners. */
        @JvmStatic
        fun init(context: Context) = instance.reset(context)

        /** The cloud to use: here the app's backend. */
        @JvmStatic
        fun setServerInfo(naviServer: String, fileServer: String?) {
            // fileServer is ignored here, while IMLib takes it as its file server address.
            instance.server = naviServer
        }

        /** Connects with the user's token; the callback gets his user id. */
        @JvmStatic
        fun connect(token: String, callback: ResultCallback<String>?) = instance.open(token, callback)

        @JvmStatic
        fun addOnReceiveMessageListener(listener: OnReceiveMessageListener) = instance.listeners.add(listener)
    }
}
