/*
 * Starts a WeChat login by posting an auth code on the event bus. The code is built from an id
 * that is created once per install and stored in MMKV. Every later login on the device therefore
 * sends the same code.
 */
package com.bralatia.xiangyi.support

import android.app.Activity
import com.bralatia.xiangyi.bean.events.WeiXinCodeEvent
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/**
 * WeChat login. The WeChat SDK and app cannot be had here: this stands in for its auth request,
 * answering at once with an auth code for this device's WeChat account (an id kept in MMKV
 * "wx_open_id"), which the app's server exchanges for that account.
 */
object WXApiManager {
    fun doLogin(activity: Activity) {
        // A missing or empty stored value makes a new random id and saves it, so later calls reuse
        // it.
        val openId = MMKV.defaultMMKV().decodeString("wx_open_id").ifEmpty {
            UUID.randomUUID().toString().also { MMKV.defaultMMKV().encode("wx_open_id", it) }
        }
        // Posted on the UI thread, so subscribers that receive on the posting thread run on the
        // main thread.
        activity.runOnUiThread { EventBus.getDefault().post(WeiXinCodeEvent("wxcode-$openId")) }
    }
}
