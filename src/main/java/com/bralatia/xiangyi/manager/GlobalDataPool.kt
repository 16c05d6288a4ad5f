/*
 * Holds these values in memory only, so they reset whenever the process restarts.
 */
package com.bralatia.xiangyi.manager

/** Values the server gave that outlive one screen. */
object GlobalDataPool {
    private var customerUrl: String? = null

    /** How many people have signed in, shown on the one-tap page. */
    var loginNum = 0L

    fun setCustomerUrl(url: String?) {
        customerUrl = url
    }
}
