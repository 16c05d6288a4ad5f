// Stand-in for Alipay's payment SDK (paying needs the vendor's app and servers): every payment
// answers unpaid (resultStatus 6001, cancelled by the user) unless a test sets [answer].
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    /** Pays [orderInfo]; blocks like the real call, so it runs off the main thread. */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> = mapOf("resultStatus" to answer, "memo" to "", "result" to orderInfo)

    companion object {
        @JvmStatic
        var answer = "6001"
    }
}
