/*
 * Binds banner pictures into a list, loading each cover image through GlideUtil.loadCircular and
 * setting the item frame's background from the item's selected flag. Both branches set a
 * background, so a recycled view never keeps the previous item's selection look.
 */
package com.bralatia.xiangyi.core.adapter

import android.app.Activity
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangyi.bean.beans.HomePagePicBean
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.utils.GlideUtil

class RecBannerAdapter : BaseQuickAdapter<HomePagePicBean, BaseViewHolder>(
    R.layout.recycler_item_banner
) {

    override fun convert(holder: BaseViewHolder, item: HomePagePicBean) {
        val ivPic = holder.getView<ImageView>(R.id.iv_pic)
        val clBannerSelect = holder.getView<ConstraintLayout>(R.id.cl_banner_select)

        // The adapter's context is cast to Activity, so the list must live inside an Activity or
        // the cast throws.
        GlideUtil.loadCircular(context as Activity, item.coverPic, ivPic, 6)
        if(item.selected) {
            clBannerSelect.setBackgroundResource(R.drawable.banner_select)
        }else{
            clBannerSelect.setBackgroundResource(R.drawable.banner_unselect)
        }
    }
}
