/*
 * Provides the dispatcher's processor for CommonPWBean messages. It inherits the event type and
 * the bridge step unchanged from MessageProcessor.CommonPWProcessor, and its process method
 * ignores the data.
 */
package com.bralatia.xiangyi.viewmodel

import com.bralatia.xiangyi.bean.beans.CommonPWBean
import com.bralatia.xiangyi.message_dispatch.EventMessageType
import com.bralatia.xiangyi.message_dispatch.MessageProcessor

class CommonPWMessageProcessor : MessageProcessor.CommonPWProcessor {
    override val eventType: EventMessageType
        get() = super.eventType

    override fun processBridge(data: Any?) {
        super.processBridge(data)
    }

    override fun process(data: CommonPWBean) {

    }

}
