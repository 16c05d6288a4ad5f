/*
 * Fills each banner slide's SimpleDraweeView from an AdInfoBean, and only acts on picture-type
 * items.
 */
package com.bralatia.xiangyi.core.ui.message.fragment

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangyi.bean.beans.AdInfoBean
import com.bralatia.xiangyi.constant.BannerResType
import com.bralatia.xiangyi.utils.ImageUtils
import com.bralatia.xiangyi.widgets.bgabanner.BGABanner

internal val MessageBannerAdapter = BGABanner.Adapter<SimpleDraweeView, AdInfoBean>{
        _, itemView, model, _ ->

    when (model?.resType) {
        BannerResType.pic -> {
            // Fit-center is set before loading, so the image is shown whole inside the slide
            // without cropping.
            itemView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
            ImageUtils.loadImageNoResize(itemView, model.resUrl)
        }
    }

}
