/*
 * Displays one image from a URL under a caller-supplied title. newInstance packs the URL and title
 * into intent extras. initViews reads both back, loads the image scaled to the screen width and
 * sets the header text, and initEvents wires the back button.
 */
package com.bralatia.xiangyi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.utils.ForceUtils
import com.bralatia.xiangyi.utils.ImageUtils
import com.bralatia.xiangyi.utils.ScreenUtils
import com.bralatia.xiangyi.widgets.HeaderPageView

/**
 * 单图片 显示页面
 *
 */
class PicContentActivity : BaseActivity() {

    companion object {

        const val RULE_PIC_URL = "RULE_PIC_URL"
        const val TITLE = "Title"


        /**
         * Extras are added and the activity started only when ForceUtils.activityMatch accepts the
         * intent.
         */
        fun newInstance(act: Activity, url: String, title: String) {
            val intent = Intent(act, PicContentActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra(RULE_PIC_URL, url)
                intent.putExtra(TITLE, title)
                act.startActivity(intent)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.act_pic_content
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing URL becomes an empty string. The image is requested at the full screen width,
        // so it spans the display.
        val url = intent?.getStringExtra(RULE_PIC_URL) ?: ""
        ImageUtils.loadImageWithWidth(findViewById<SimpleDraweeView>(R.id.sdv), url, ScreenUtils.getScreenWidth())
        // Without a TITLE extra the header is left blank.
        findViewById<HeaderPageView>(R.id.header_page).textTitle.text = intent?.getStringExtra(TITLE) ?: ""
    }

    override fun initEvents(rootView: View) {
        // The base class's event setup runs before the back button handler is added.
        super.initEvents(rootView)
        findViewById<HeaderPageView>(R.id.header_page).imageViewBack.onClickNew { finish() }
    }
}
