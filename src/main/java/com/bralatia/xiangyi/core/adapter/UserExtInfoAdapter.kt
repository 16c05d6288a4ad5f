/*
 * Shows plain strings as grey chips with a 4dp radius. Any string containing "ID" also gets an
 * icon on its right side, and a click hands the whole string to GlobalUtils.copyToSharePlate.
 * Because rows are recycled, the other branch removes both the icon and the click listener.
 */
package com.bralatia.xiangyi.core.adapter

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.dp2pxf
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.utils.GlobalUtils
import com.bralatia.xiangyi.widgets.StateButton

class UserExtInfoAdapter : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.recycler_item_tag) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvContent = holder.getView<StateButton>(R.id.tv_content)
        tvContent.text = item
        tvContent.setRadius(dp2pxf(4))
        // The same grey background and dark text colour are passed for all three states.
        tvContent.setStateBackgroundColor(Color.parseColor("#F6F6F6"), Color.parseColor("#F6F6F6"), Color.parseColor("#F6F6F6"))
        tvContent.setStateTextColor(Color.parseColor("#333333"), Color.parseColor("#333333"), Color.parseColor("#333333"))

        // Case-sensitive substring test: "User ID 123" matches, but "id 123" does not.
        if(item.contains("ID")) {
            val  drawable =
                ContextCompat.getDrawable(context, R.mipmap.id_copy)
            // getDrawable can return null; in that case no icon is set, but the copy click is
            // still attached.
            if (drawable != null) {
                tvContent.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)
            }
            tvContent.onClickNew {
                // The full item text, label included, is passed on: "ID 123" goes as a whole, not
                // just "123".
                GlobalUtils.copyToSharePlate(context,item)
            }
        } else {
            // The icon and the copy click are cleared because the view may be recycled from an "ID" item.
            tvContent.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            tvContent.setOnClickListener(null)
        }
    }
}
