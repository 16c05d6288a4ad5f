/*
 * Two picture adapters share the item_photo layout, whose root view is a SimpleDraweeView. One
 * binds bare stored image paths and the other binds PhotoBean urls. In both, StringHelper turns
 * each path into a full OSS url before it loads without resizing. DynamicPhotosAdapter also offers
 * a click hook that forwards only the adapter and the tapped position.
 */
package com.bralatia.xiangyi.core.adapter

import com.bralatia.xiangyi.bean.beans.PhotoBean
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.helper.StringHelper
import com.bralatia.xiangyi.interfaces.ChildOnItemClick
import com.bralatia.xiangyi.suger.loadImageNoResize
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

/** The pictures of a user's latest posts, on the home page. */
class HomeDynamicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo) {
    override fun convert(holder: BaseViewHolder, item: String) =
        (holder.itemView as SimpleDraweeView).loadImageNoResize(StringHelper.getOssImgUrl(item))
}

/** The picture grid of one post; [currentPosition] is the post's row, [totalList] all its pictures. */
class DynamicPhotosAdapter : BaseQuickAdapter<PhotoBean, BaseViewHolder>(R.layout.item_photo) {
    /**
     * The owner sets these two values; this adapter never reads currentPosition or totalList
     * itself.
     */
    var currentPosition = 0
    var totalList = mutableListOf<PhotoBean>()

    override fun convert(holder: BaseViewHolder, item: PhotoBean) =
        (holder.itemView as SimpleDraweeView).loadImageNoResize(StringHelper.getOssImgUrl(item.url))

    /**
     * Adapts the two-argument ChildOnItemClick to the library listener, dropping the clicked view.
     */
    fun setOnItemClickListener(listener: ChildOnItemClick) =
        setOnItemClickListener(OnItemClickListener { adapter, _, position -> listener.onItemClick(adapter, position) })
}
