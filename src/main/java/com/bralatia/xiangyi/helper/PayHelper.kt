/*
 * Runs the blocking Alipay call on a new thread and reports the outcome through EventBus instead
 * of a return value.
 */
package com.bralatia.xiangyi.helper

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.bralatia.xiangyi.bean.events.PayResultEvent
import com.bralatia.xiangyi.constant.PayResult
import org.greenrobot.eventbus.EventBus
import kotlin.concurrent.thread

object PayHelper {
    /** Pays [order] with Alipay off the main thread and posts how it went as a PayResultEvent. */
    fun pay(activity: Activity, order: String) = thread {
        val status = PayTask(activity).payV2(order, true)["resultStatus"]
        // Only a resultStatus of 9000 counts as success. Any other or missing status posts
        // PAY_FAIL.
        EventBus.getDefault().post(PayResultEvent(if (status == "9000") PayResult.PAY_SUCCESS else PayResult.PAY_FAIL))
    }
}
