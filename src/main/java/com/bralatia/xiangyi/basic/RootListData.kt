/*
 * Serializable wrapper of a server list page; list starts empty and mutable so items can be
 * appended.
 */
package com.bralatia.xiangyi.basic

import java.io.Serializable

open class RootListData<T> : Serializable {
    var list: MutableList<T> = mutableListOf()
}
