/*
 * Builds the per-page binder for a BGABanner of HomePagePicBean items. Each call to invoke returns
 * a new adapter. For every page it loads the cover picture into anchorPicture and shows the play
 * icon only when videoUrl is non-empty. Blurred models get an image-processing query appended to
 * the cover URL. A null model loads the string "null" and hides the icon.
 */
package com.bralatia.xiangyi.core.ui.homepage

import android.view.View
import android.widget.ImageView

import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangyi.bean.beans.HomePagePicBean
import com.bralatia.xiangyi.suger.hide
import com.bralatia.xiangyi.suger.show
import com.bralatia.xiangyi.utils.ImageUtils
import com.bralatia.xiangyi.widgets.bgabanner.BGABanner
import com.bralatia.xiangyi.core.R

internal object BannerAdapterProvider : () -> BGABanner.Adapter<View, HomePagePicBean> {
    override fun invoke(): BGABanner.Adapter<View, HomePagePicBean> {
        return BGABanner.Adapter { banner, itemView, model, position ->
            val anchorPicture = itemView.findViewById<SimpleDraweeView>(R.id.anchorPicture) ?: return@Adapter
            val ivPlay = itemView.findViewById<ImageView>(R.id.iv_play) ?: return@Adapter
            if (model?.blur == true) {
                ImageUtils.loadImageNoResize(anchorPicture, model?.coverPic + BANNER_BLUR_PARAM)
            } else {
                ImageUtils.loadImageNoResize(anchorPicture, model?.coverPic.toString())
            }

            if (model?.videoUrl.isNullOrEmpty()) {
                ivPlay.hide()
            } else {
                ivPlay.show()
            }
        }
    }

    private const val BANNER_BLUR_PARAM = "?x-oss-process=image/blur,r_50,s_50"
}
