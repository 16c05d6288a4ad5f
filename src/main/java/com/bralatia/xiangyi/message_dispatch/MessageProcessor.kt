package com.bralatia.xiangyi.message_dispatch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bralatia.xiangyi.bean.beans.OpenVipList

/** The kinds of IM push a screen can handle. */
enum class EventMessageType { CommonGuideAwardList }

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

    private val processors = LinkedHashMap<LifecycleOwner, MutableList<EventProcessor<*>>>()

    fun registerEventProcessor(owner: LifecycleOwner, processor: EventProcessor<*>) {
        processors.getOrPut(owner) {
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) processors.remove(owner) })
            mutableListOf()
        } += processor
    }

    /** Delivers a push of [type] to every processor registered for it. */
    fun dispatch(type: EventMessageType, data: Any?) =
        processors.values.flatten().filter { it.eventType == type }.forEach { it.processBridge(data) }
}
