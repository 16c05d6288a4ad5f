/*
 * Extends RootListData with one optional WatchListExt, null until assigned.
 */
package com.bralatia.xiangyi.bean.beans

import com.bralatia.xiangyi.basic.RootListData

class WatchListInfo<T>: RootListData<T>() {
    var extData: WatchListExt? = null
}
