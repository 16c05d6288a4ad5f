/*
 * Login flow events: WeiXinCodeEvent carries a code string, WeiXinAuthFailEvent nothing, and
 * LoginErrorEvent a message that defaults to empty.
 */
package com.bralatia.xiangyi.bean.events

class WeiXinCodeEvent(val code: String)

class WeiXinAuthFailEvent

class LoginErrorEvent(val message: String = "")
