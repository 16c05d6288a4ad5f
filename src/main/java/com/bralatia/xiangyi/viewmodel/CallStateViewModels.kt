/*
 * Two process-wide flags held in companion objects rather than in view model instances, so every
 * caller shares them across screens; each reads false until a value is committed.
 */
package com.bralatia.xiangyi.viewmodel

class PhoneCallViewModel : BaseViewModel() {
    companion object {
        private var callOnline = false

        fun commitCallOnline(online: Boolean) {
            callOnline = online
        }

        fun isCallOnline() = callOnline
    }
}

class AnonymousVoiceViewModel : BaseViewModel() {
    companion object {
        private var anonymousOnline = false

        fun commitAnonymousOnline(online: Boolean) {
            anonymousOnline = online
        }

        fun isAnonymousOnline() = anonymousOnline
    }
}
