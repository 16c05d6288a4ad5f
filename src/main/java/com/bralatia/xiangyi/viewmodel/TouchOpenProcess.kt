/*
 * Waits 1500 ms in a coroutine, then passes the info's touchType and touchValue to
 * AppHelper.openTouch.
 */
package com.bralatia.xiangyi.viewmodel

import com.bralatia.xiangyi.bean.beans.TouchOpenInfo
import com.bralatia.xiangyi.helper.AppHelper
import kotlinx.coroutines.delay

internal class TouchOpenProcess(
    private val data: TouchOpenInfo,
) {
    suspend fun run() {
        delay(1500L)
        AppHelper.openTouch(data.touchType, data.touchValue)
    }
}
