/*
 * Binds each URL string in the adapter's list to the SimpleDraweeView of an item_login_pic row, so
 * every list item shows one picture of the login strip.
 */
package com.bralatia.xiangyi.adapter

import com.bralatia.xiangyi.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

/** The pictures of the login page's strip. */
class LoginPicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_login_pic) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<SimpleDraweeView>(R.id.sdv_pic).setImageURI(item)
    }
}
