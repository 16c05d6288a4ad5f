/*
 * Serializable extras attached to WatchListInfo: view count, guide text, touch type.
 */
package com.bralatia.xiangyi.bean.beans

import java.io.Serializable

class WatchListExt(
    var viewNum: Int = 0,
    var guideText: String = "",
    var touchType: String = ""
): Serializable
