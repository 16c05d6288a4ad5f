/*
 * Singleton error callback, usable as any (Throwable) -> Unit, that discards every throwable.
 */
package com.bralatia.xiangyi.core.ui.message.viewmodel

internal object TaskTimerErrorHandler : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // 忽略错误
    }
}
