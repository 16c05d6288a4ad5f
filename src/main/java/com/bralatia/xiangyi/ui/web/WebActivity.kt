/*
 * Opens the address that startWeb puts under the URL key. A WebChromeClient copies each title the
 * page reports into the header, so the title follows navigation inside the page. The back image
 * only finishes the activity.
 */
package com.bralatia.xiangyi.ui.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.suger.onClickNew
import kotlinx.android.synthetic.main.act_web.*

/** Shows a web page, titled by the page. */
class WebActivity : BaseActivity() {
    companion object {
        /**
         * Extra key shared by startWeb and initViews; both must keep using this constant.
         */
        const val URL = "url"

        fun startWeb(activity: Activity, url: String) = activity.startActivity(Intent(activity, WebActivity::class.java).putExtra(URL, url))
    }

    override fun getLayoutId() = R.layout.act_web

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_page.imageViewBack.onClickNew { finish() }
        web_view.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                // title may be null, which leaves the header text empty.
                header_page.textTitle.text = title
            }
        }
        // A missing extra becomes an empty address instead of null.
        web_view.loadUrl(intent.getStringExtra(URL).orEmpty())
    }
}
