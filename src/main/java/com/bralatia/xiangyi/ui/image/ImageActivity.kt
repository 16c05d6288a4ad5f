/*
 * A full-screen picture pager. The url list and a start index come in the intent. The banner pages
 * through the pictures while the header shows the position out of the count. When the page
 * finishes, it posts the current index on the event bus, so the opener can move to the same
 * picture.
 */
package com.bralatia.xiangyi.ui.image

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.bean.events.ImagePositionEvent
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.widgets.HeaderPageView
import com.bralatia.xiangyi.widgets.bgabanner.BGABanner
import com.facebook.drawee.view.SimpleDraweeView
import org.greenrobot.eventbus.EventBus

/** Pictures to page through, opened at one of them; tells the opener where it was left. */
class ImageActivity : BaseActivity() {
    companion object {
        /**
         * Urls must be an ArrayList to travel as a string-array-list extra; Position and
         * TargetUserId go along with it.
         */
        fun start(activity: Activity, position: Int, urls: ArrayList<String>, targetUserId: Long, action: String, source: String) =
            activity.startActivity(Intent(activity, ImageActivity::class.java).putExtra("Position", position)
                .putStringArrayListExtra("Urls", urls).putExtra("TargetUserId", targetUserId))
    }

    /**
     * Looked up again on each access; initViews and finish are its only readers.
     */
    private val banner get() = findViewById<BGABanner>(R.id.bga_banner)

    override fun getLayoutId() = R.layout.act_image

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra becomes an empty list instead of a crash.
        val urls = intent.getStringArrayListExtra("Urls").orEmpty()
        val header = findViewById<HeaderPageView>(R.id.header_page)
        header.imageViewBack.onClickNew { finish() }
        // Each page is a SimpleDraweeView, so the adapter only hands it the url.
        banner.setAdapter(BGABanner.Adapter<SimpleDraweeView, String> { _, view, url, _ -> view.setImageURI(url) })
        banner.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                header.textTitle.text = "${position + 1}/${urls.size}"
            }
        })
        // The data is set before currentItem, so the index points at pages that exist.
        banner.setData(urls, null)
        banner.currentItem = intent.getIntExtra("Position", 0)
        // Set directly for the opening page, e.g. Position 2 with 5 urls shows 3/5.
        header.textTitle.text = "${banner.currentItem + 1}/${urls.size}"
    }

    override fun finish() {
        // Runs for header back, which calls finish, and for system back, which also ends in
        // finish. The index is posted before the activity closes.
        EventBus.getDefault().post(ImagePositionEvent(banner.currentItem))
        super.finish()
    }
}
