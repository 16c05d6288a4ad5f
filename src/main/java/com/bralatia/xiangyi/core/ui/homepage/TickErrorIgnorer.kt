package com.bralatia.xiangyi.core.ui.homepage

internal object TickErrorIgnorer : (Throwable) -> Unit {
    /**
     * Every Throwable is discarded; nothing is logged or rethrown.
     */
    override fun invoke(throwable: Throwable) {
        // Tick errors are ignored
    }
}
