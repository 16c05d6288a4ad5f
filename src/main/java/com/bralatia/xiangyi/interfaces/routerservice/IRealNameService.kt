/*
 * Declares a single release() operation for services that implement it.
 */
package com.bralatia.xiangyi.interfaces.routerservice

interface IRealNameService {
    fun release()
}
