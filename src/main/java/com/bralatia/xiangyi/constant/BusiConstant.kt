/*
 * Business constants kept in one object so that every caller uses the same value.
 */
package com.bralatia.xiangyi.constant

object BusiConstant {
    const val NOTIFICATION_REQUEST_CODE = 1001
}
