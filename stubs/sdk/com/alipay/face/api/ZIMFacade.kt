// Stand-in for Alipay's face-verification SDK (ZIM): its capture screen and vendor service cannot
// run here. verify takes the face capture for done and reports through the callback on the main
// thread: code 1000 (passed) for an issued certifyId, a failure for an empty one.
package com.alipay.face.api

import android.content.Context
import android.os.Handler
import android.os.Looper

class ZIMResponse(val code: Int, val reason: String, val retMessageSub: String)

fun interface ZIMCallback {
    fun response(response: ZIMResponse): Boolean
}

class ZIMFacade internal constructor(private val context: Context) {

    fun verify(certifyId: String, useMsgBox: Boolean, extParams: Map<String, String>?, callback: ZIMCallback) {
        Handler(Looper.getMainLooper()).post {
            callback.response(if (certifyId.isEmpty()) ZIMResponse(2006, "certifyId is empty", "认证失败") else ZIMResponse(1000, "success", ""))
        }
    }

    companion object {
        @JvmStatic
        fun install(context: Context) {}

        /** The device facts the vendor's server asks for, as JSON. */
        @JvmStatic
        fun getMetaInfos(context: Context) = "{\"apdidToken\":\"\",\"appName\":\"${context.packageName}\",\"deviceType\":\"android\"}"
    }
}

object ZIMFacadeBuilder {
    @JvmStatic
    fun create(context: Context) = ZIMFacade(context)
}
