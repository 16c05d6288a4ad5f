// PLACEHOLDER: replaced at merge
package com.bralatia.xiangyi.widgets.bgabanner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class BGABanner(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun interface Adapter<V : View, M> {
        fun fillBannerItem(banner: BGABanner, itemView: V, model: M?, position: Int)
    }

    fun interface Delegate<V : View, M> {
        fun onBannerItemClick(banner: BGABanner, itemView: V, model: M?, position: Int)
    }

    fun setAdapter(adapter: Adapter<*, *>) {}
    fun setDelegate(delegate: Delegate<*, *>) {}
    fun setData(models: List<*>, tips: List<String>?) {}
    fun startAutoPlay() {}
    fun stopAutoPlay() {}
}
