/*
 * Reports an inner list's adapter and the clicked position to whoever owns the outer row.
 */
package com.bralatia.xiangyi.interfaces

import com.chad.library.adapter.base.BaseQuickAdapter

/** A click on an item of a list nested in another list's row. */
interface ChildOnItemClick {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int)
}
