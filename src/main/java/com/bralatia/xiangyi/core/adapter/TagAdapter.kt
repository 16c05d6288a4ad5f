/*
 * Binds hobby tags as StateButtons with a 13dp radius, taking each tag's background and text
 * colours from its own colour strings.
 */
package com.bralatia.xiangyi.core.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangyi.bean.beans.HobbyTag
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.dp2pxf
import com.bralatia.xiangyi.widgets.StateButton

class TagAdapter : BaseQuickAdapter<HobbyTag, BaseViewHolder>(
    R.layout.recycler_item_tag
) {

    override fun convert(holder: BaseViewHolder, item: HobbyTag) {
        val tvContent = holder.getView<StateButton>(R.id.tv_content)
        tvContent.text = item.name
        tvContent.setRadius(dp2pxf(13))
        // The same colour is passed for all three states, so the button looks the same in every
        // state; Color.parseColor throws IllegalArgumentException if bgColor or charColor is not a
        // valid colour string.
        tvContent.setStateBackgroundColor(Color.parseColor(item.bgColor),Color.parseColor(item.bgColor),Color.parseColor(item.bgColor))
        tvContent.setStateTextColor(Color.parseColor(item.charColor),Color.parseColor(item.charColor),Color.parseColor(item.charColor))
    }
}
