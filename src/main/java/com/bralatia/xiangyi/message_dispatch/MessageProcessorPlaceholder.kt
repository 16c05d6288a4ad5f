// PLACEHOLDER: replaced at merge
package com.bralatia.xiangyi.message_dispatch

import com.bralatia.xiangyi.bean.ChatUpStatusClosedBean

object MessageProcessor {
    interface ChatUpStatusClosedProcessor {
        fun process(data: ChatUpStatusClosedBean)
    }

    fun registerEventProcessor(owner: Any, processor: Any) {}
    fun removeProcessors(owner: Any) {}
}
