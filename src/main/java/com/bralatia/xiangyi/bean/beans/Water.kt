/*
 * Serializable count and description strings plus a Long hisId, defaulting empty/zero.
 */
package com.bralatia.xiangyi.bean.beans

import java.io.Serializable

class Water(
    var count: String = "",
    var desc: String = "",
    var hisId: Long = 0L
): Serializable
