package com.bralatia.xiangyi.message_dispatch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bralatia.xiangyi.bean.ChatUpStatusClosedBean
import com.bralatia.xiangyi.bean.beans.OpenVipList

/** The kinds of IM push a screen can handle. */
enum class EventMessageType { CommonGuideAwardList, ChatUpStatusClosed }

/** Hands IM pushes to the processors screens register; a screen's processors go when it is destroyed. */
object MessageProcessor {
    interface EventProcessor<T> {
        val eventType: EventMessageType

        fun process(data: T)

        @Suppress("UNCHECKED_CAST")
        fun processBridge(data: Any?) = process(data as T)
    }

    interface CommonGuideAwardList : EventProcessor<OpenVipList> {
        override val eventType get() = EventMessageType.CommonGuideAwardList
    }

    interface ChatUpStatusClosedProcessor : EventProcessor<ChatUpStatusClosedBean> {
        override val eventType get() = EventMessageType.ChatUpStatusClosed
    }

    private val processors = LinkedHashMap<LifecycleOwner, MutableList<EventProcessor<*>>>()

    fun registerEventProcessor(owner: LifecycleOwner, processor: EventProcessor<*>) {
        processors.getOrPut(owner) {
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) processors.remove(owner) })
            mutableListOf()
        } += processor
    }

    fun removeProcessors(owner: LifecycleOwner) {
        processors.remove(owner)
    }

    /** Delivers a push of [type] to every processor registered for it. */
    fun dispatch(type: EventMessageType, data: Any?) =
        processors.values.flatten().filter { it.eventType == type }.forEach { it.processBridge(data) }
}
