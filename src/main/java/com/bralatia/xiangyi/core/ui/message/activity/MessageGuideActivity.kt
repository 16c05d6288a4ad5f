/*
 * Shows a single guide image, fetched from a URL passed in the launch intent, at a fixed zoom that
 * makes it fill the screen width. newInstance puts the URL into the intent extras, and initViews
 * reads it back into the url field. initViews sets up the header and zoom limits, then starts a
 * Fresco-backed download keyed by url.hashCode(). When the download succeeds, the file is shown in
 * the SubsamplingScaleImageView. onDestroy cancels the download using the same key, so url must
 * not change after initViews.
 */
package com.bralatia.xiangyi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.utils.ForceUtils
import com.bralatia.xiangyi.utils.ScreenUtils
import com.bralatia.xiangyi.widgets.HeaderPageView
import com.luck.picture.lib.widget.bigimageview.frescoloader.FrescoImageLoader
import com.luck.picture.lib.widget.bigimageview.loader.ImageLoader
import com.luck.picture.lib.widget.bigimageview.utils.ThreadedCallbacks
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

import java.io.File

/**
 * 引导图片 界面
 *
 */
class MessageGuideActivity : BaseActivity() {

    companion object {

        const val RULE_PIC_URL = "RULE_PIC_URL"

        /**
         * The URL extra is attached and the activity started only when ForceUtils.activityMatch
         * accepts the intent; otherwise the call does nothing.
         */
        fun newInstance(activity: Activity, url: String) {
            val intent = Intent(activity, MessageGuideActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra(RULE_PIC_URL, url)
                activity.startActivity(intent)
            }
        }
    }

    private var loader: FrescoImageLoader? = null
    /**
     * Holds the request key source for both loadImage and cancel, so the two calls always use the
     * same url.hashCode().
     */
    private var url: String = ""

    override fun getLayoutId(): Int = R.layout.act_message_guide

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra falls back to an empty string, and the download is still started with
        // that value.
        url = intent?.getStringExtra(RULE_PIC_URL) ?: ""
        val headerPageView = findViewById<HeaderPageView>(R.id.header_page)
        headerPageView.textTitle.text = getString(R.string.app_name) + "消息设置"
        headerPageView.imageViewBack.onClickNew {
            finish()
        }
        // the guide image is designed for a 750px wide screen
        val widthScale = ScreenUtils.getScreenWidth().toFloat() / 750
        val imageView = findViewById<SubsamplingScaleImageView>(R.id.imageView)
        // Setting both minScale and maxScale to widthScale locks the zoom; for example, a 1080 px
        // wide screen gives 1080 / 750 = 1.44, so a 750 px wide image spans the full width.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
        imageView.minScale = widthScale
        imageView.maxScale = widthScale

        loader = FrescoImageLoader.with(applicationContext)
        // The hash of the URL is the request id; onDestroy passes the same id to cancel.
        loader?.loadImage(url.hashCode(), Uri.parse(url), ThreadedCallbacks.create(ImageLoader.Callback::class.java, object : ImageLoader.Callback {
            override fun onCacheHit(imageType: Int, image: File) {
                logger.info("onCacheHit")
            }

            override fun onCacheMiss(imageType: Int, image: File) {
                logger.info("onCacheMiss")
            }

            override fun onStart() {
                logger.info("onStart")
            }

            // Only the downloaded file is shown, and only if it still exists on disk; the other
            // callbacks just log.
            override fun onSuccess(image: File) {
                if (image.exists()) {
                    findViewById<SubsamplingScaleImageView>(R.id.imageView).setImage(ImageSource.uri(image.absolutePath))
                }
                // Runs even when the file is missing; it applies the fixed scale and centres on
                // the image's top-left point so the image opens at its top edge.
                findViewById<SubsamplingScaleImageView>(R.id.imageView).setScaleAndCenter(widthScale, PointF(0f, 0f))
            }

            override fun onProgress(progress: Int) {
                logger.info("onProgress $progress")
            }

            override fun onFail(error: Exception) {
                logger.info("onFail $error")
            }

            override fun onFinish() {
                logger.info("onFinish")
            }

        }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a download that may still be running, so onSuccess does not touch views after
        // the activity is gone.
        loader?.cancel(url.hashCode())
    }
}
