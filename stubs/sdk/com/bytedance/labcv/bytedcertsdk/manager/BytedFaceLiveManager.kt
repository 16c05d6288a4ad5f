// Stand-in for Bytedance's (Volcano Engine) face-certification SDK: its capture screen and vendor
// service cannot run here. It keeps whether the server's keys were set and reports through the
// callbacks on the main thread: a capture with keys passes (code 0, the token as result).
package com.bytedance.labcv.bytedcertsdk.manager

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack
import com.bytedance.labcv.bytedcertsdk.model.CertConfig

class BytedFaceLiveManager private constructor() {
    private val main = Handler(Looper.getMainLooper())
    private var signed = false

    fun setSignAccessKeySecretAccessKey(activity: Activity, sessionToken: String, accessKeyId: String, secretAccessKey: String,
                                        callback: SDKCallBack.StringResultCallback) {
        signed = sessionToken.isNotEmpty() && accessKeyId.isNotEmpty() && secretAccessKey.isNotEmpty()
        main.post { callback.onResultFinish(if (signed) "success" else "fail") }
    }

    fun startFaceCert(activity: Activity, config: CertConfig, bytedToken: String, clientConfig: String, callback: SDKCallBack.FaceCertCallback) {
        main.post { if (signed) callback.onResult(0, "", bytedToken) else callback.onResult(-1, "密钥未设置", "") }
    }

    companion object {
        private val instance = BytedFaceLiveManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
