package com.bralatia.xiangyi.manager

/** Values the server gave that outlive one screen. */
object GlobalDataPool {
    private var customerUrl: String? = null

    fun setCustomerUrl(url: String?) {
        customerUrl = url
    }
}
