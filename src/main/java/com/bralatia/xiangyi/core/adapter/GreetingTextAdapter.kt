/*
 * Lists quick-reply texts and turns a tap on a row's delete button into a call on the OnDelete
 * listener. The call carries that row's id.
 */
package com.bralatia.xiangyi.core.adapter

import com.bralatia.xiangyi.bean.beans.GreetTextBean
import com.bralatia.xiangyi.core.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Quick replies, each with a delete button when a listener is set. */
class GreetingTextAdapter : BaseQuickAdapter<GreetTextBean, BaseViewHolder>(R.layout.item_greeting_text) {
    interface OnDelete {
        fun delete(id: Int)
    }

    private var mOnDelete: OnDelete? = null

    init {
        addChildClickViewIds(R.id.tv_delete)
        // Passes the tapped row's item id, not its position; nothing happens while no listener is
        // set.
        setOnItemChildClickListener { _, _, position -> mOnDelete?.delete(getItem(position).id) }
    }

    fun setDeleteLisetner(listener: OnDelete) {
        mOnDelete = listener
    }

    override fun convert(holder: BaseViewHolder, item: GreetTextBean) {
        // The delete button's visibility is read from mOnDelete at each bind, so setting the
        // listener affects rows only when they are bound again.
        holder.setText(R.id.tv_content, item.content).setGone(R.id.tv_delete, mOnDelete == null)
    }
}
