/*
 * Shows a mixed list of section titles and selectable tags through two view types. The delegate
 * derives each item's type from its localTitle field, and convert branches on that type to decide
 * how to bind the shared tv_content view.
 */
package com.bralatia.xiangyi.core.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangyi.bean.beans.SingleTag
import com.bralatia.xiangyi.core.R

class UpdateTagAdapter : BaseDelegateMultiAdapter<SingleTag, BaseViewHolder>() {
    init {

        setMultiTypeDelegate(object : BaseMultiTypeDelegate<SingleTag>() {
            override fun getItemType(data: List<SingleTag>, position: Int): Int {
                // Only the exact string "True" makes a title (type 1). "true", a null field, or a
                // position past the end all give type 2, because getOrNull returns null when the
                // index is out of range.
                return if( data.getOrNull(position)?.localTitle == "True"){
                    1
                } else{
                    2
                }

            }
        })
        // Each type id is mapped to its layout; both layouts must contain tv_content, since
        // convert looks it up for either type.
        getMultiTypeDelegate()
            ?.addItemType(1, R.layout.recycler_item_update_tag_title)
            ?.addItemType(2, R.layout.recycler_item_update_tag)
    }

    override fun convert(holder: BaseViewHolder, item: SingleTag) {
        if(holder.itemViewType == 1){
            holder.setText(R.id.tv_content,item.name)
        }else{
            val tvContent = holder.getView<TextView>(R.id.tv_content)
            tvContent.text = item.name
            // Again a string compare: only "True" selects the tag. Setting false explicitly clears
            // any selection left on a recycled view.
            tvContent.isSelected = item.select == "True"

        }

    }
}
