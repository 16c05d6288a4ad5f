/*
 * Marker event classes with no fields. Subscribers match them by type alone, so the class name is
 * the whole message.
 */
package com.bralatia.xiangyi.bean.events

// Events that CoreEventBusIndex names for subscribers of other screens; nothing here posts them.

class AgreeAutoProtocolServiceEvent

class AliAuthCodeEvent

class BlackStatusResult

class DynameTabEvent

class OpenVipSuccessEvent

class PrivateFateResult

class RPVerifyResult

class RefreshBasicEvent

class RefreshChatResult

class RefreshEditInfoEvent

class RefreshHomeListEvent

class RefreshVoiceCardEvent

class RemoveInvalidConversationEvent

class SendGiftErrorEvent

class ShareSuccessEvent
