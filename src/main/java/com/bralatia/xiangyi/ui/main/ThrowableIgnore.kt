package com.bralatia.xiangyi.ui.main

// Error handler that deliberately ignores the error.
private object ThrowableIgnore : Function1<Throwable, Unit> {
    /**
     * Never rethrows or logs, so every failure passed here is dropped.
     */
    override fun invoke(throwable: Throwable) = Unit
}
