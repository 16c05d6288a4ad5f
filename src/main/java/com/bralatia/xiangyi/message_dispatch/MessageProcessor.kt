/*
 * Turns IM messages into typed callbacks. The receiver looks up a message's objectName among the
 * EventMessageType names, parses its JSON into that type's bean class, and calls every processor
 * registered for the type. Screens register processors under an owner. A LifecycleOwner's
 * processors are dropped when it is destroyed, while any other owner's processors stay until
 * removeProcessors is called.
 */
package com.bralatia.xiangyi.message_dispatch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bralatia.xiangyi.bean.ChatUpStatusClosedBean
import com.bralatia.xiangyi.bean.TplBean
import com.bralatia.xiangyi.bean.beans.ChatUpMsgBean
import com.bralatia.xiangyi.bean.beans.CommonDialogMsgBean
import com.bralatia.xiangyi.bean.beans.CommonPWBean
import com.bralatia.xiangyi.bean.beans.FateMatchNormalBean
import com.bralatia.xiangyi.bean.beans.IntimateBean
import com.bralatia.xiangyi.bean.beans.ManRedBean
import com.bralatia.xiangyi.bean.beans.OpenVipList
import com.bralatia.xiangyi.bean.beans.SystemChatUpInfo
import com.bralatia.xiangyi.bean.beans.TouchOpenInfo
import com.google.gson.Gson
import io.rong.imlib.RongIMClient

/** The kinds of IM push a screen can handle; the name is the IM message's type, [bean] the class of its JSON payload. */
enum class EventMessageType(val bean: Class<*>) {
    /**
     * Each constant's name must equal the IM objectName exactly. Its bean class must also match
     * the type argument of its processor interface, or the call made through processBridge fails.
     */
    CommonGuideAwardList(OpenVipList::class.java), ChatUpStatusClosed(ChatUpStatusClosedBean::class.java),
    ChatUpMsg(ChatUpMsgBean::class.java), CommonPW(CommonPWBean::class.java), ManRed(ManRedBean::class.java),
    IntimateChange(IntimateBean::class.java), CommonDialog(CommonDialogMsgBean::class.java), AttentionTpl(TplBean::class.java),
    SystemChatUp(SystemChatUpInfo::class.java), TouchOpen(TouchOpenInfo::class.java), FateMatchNormal(FateMatchNormalBean::class.java)
}

/** Hands IM pushes to the processors screens register; a screen's processors go when it is destroyed. */
object MessageProcessor {
    /**
     * The typed interfaces below fix eventType, leaving only process to implement.
     */
    interface EventProcessor<T> {
        val eventType: EventMessageType

        fun process(data: T)

        /**
         * The cast is unchecked at this point. A payload of the wrong class fails with
         * ClassCastException when process is invoked, not here.
         */
        @Suppress("UNCHECKED_CAST")
        fun processBridge(data: Any?) = process(data as T)
    }

    /**
     * For example, a screen implementing this interface receives an OpenVipList whenever a
     * CommonGuideAwardList message arrives.
     */
    interface CommonGuideAwardList : EventProcessor<OpenVipList> {
        override val eventType get() = EventMessageType.CommonGuideAwardList
    }

    interface ChatUpStatusClosedProcessor : EventProcessor<ChatUpStatusClosedBean> {
        override val eventType get() = EventMessageType.ChatUpStatusClosed
    }

    interface ChatUpMsgProcessor : EventProcessor<ChatUpMsgBean> {
        override val eventType get() = EventMessageType.ChatUpMsg
    }

    interface CommonPWProcessor : EventProcessor<CommonPWBean> {
        override val eventType get() = EventMessageType.CommonPW
    }

    interface ManRedProcessor : EventProcessor<ManRedBean> {
        override val eventType get() = EventMessageType.ManRed
    }

    interface IntimateChangeProcessor : EventProcessor<IntimateBean> {
        override val eventType get() = EventMessageType.IntimateChange
    }

    interface CommonDialogProcessor : EventProcessor<CommonDialogMsgBean> {
        override val eventType get() = EventMessageType.CommonDialog
    }

    interface AttentionTplProcessor : EventProcessor<TplBean> {
        override val eventType get() = EventMessageType.AttentionTpl
    }

    interface SystemChatUpProcessor : EventProcessor<SystemChatUpInfo> {
        override val eventType get() = EventMessageType.SystemChatUp
    }

    interface TouchOpenProcessor : EventProcessor<TouchOpenInfo> {
        override val eventType get() = EventMessageType.TouchOpen
    }

    interface FateMatchNormalProcessor : EventProcessor<FateMatchNormalBean> {
        override val eventType get() = EventMessageType.FateMatchNormal
    }

    /** By owner: a screen (its processors go when it is destroyed) or an app-wide object. */
    private val processors = LinkedHashMap<Any, MutableList<EventProcessor<*>>>()
    /**
     * Parses each payload into its type's bean class. A null content string parses to null, which
     * reaches the processors unchanged.
     */
    private val gson = Gson()

    fun registerEventProcessor(owner: Any, processor: EventProcessor<*>) {
        // The lifecycle observer is added only when an owner is first seen, and later processors
        // join the same list. The map keeps insertion order, so owners are served in the order
        // they first registered, and a processor registered twice runs twice.
        processors.getOrPut(owner) {
            (owner as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) processors.remove(owner) })
            mutableListOf()
        } += processor
    }

    /**
     * Needed for owners that are not LifecycleOwners, and it can also drop a screen's processors
     * before the screen is destroyed.
     */
    fun removeProcessors(owner: Any) {
        processors.remove(owner)
    }

    /** Delivers a push of [type] to every processor registered for it. */
    fun dispatch(type: EventMessageType, data: Any?) =
        processors.values.flatten().filter { it.eventType == type }.forEach { it.processBridge(data) }

    /** Receives the IM messages (on the main thread): one whose type names an EventMessageType is dispatched with its payload parsed. */
    val receiver = RongIMClient.OnReceiveMessageListener { message, _ ->
        EventMessageType.values().find { it.name == message.objectName }?.let { dispatch(it, gson.fromJson(message.content.content, it.bean)) }
        // Returned for every message, whether or not a matching type was found.
        false
    }
}
