/*
 * Keeps the companion rv_banner list in step with the ViewPager; the scroll callbacks do nothing.
 */
package com.bralatia.xiangyi.core.ui.homepage

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bralatia.xiangyi.bean.beans.HomePagePicBean
import com.bralatia.xiangyi.core.R

class BannerPageChangeListener(
    private val picList: List<HomePagePicBean>,
    private val activity: HomePageActivity
) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

        // Clearing every flag before setting one leaves exactly one selected item. After that the
        // list goes to mRecBannerAdapter, rv_banner scrolls to the page and any playing video
        // stops. position must index picList.
        for (i in picList.indices) {
            picList[i].selected = false
        }
        picList[position].selected = true
        activity.mRecBannerAdapter.setList(picList)
        activity.findViewById<RecyclerView>(R.id.rv_banner).scrollToPosition(position)
        activity.stopPlayVideo()
    }
}
