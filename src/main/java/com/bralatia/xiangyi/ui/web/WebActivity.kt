package com.bralatia.xiangyi.ui.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.suger.header

/** A web page at the passed url. */
class WebActivity : BaseActivity() {
    companion object {
        fun startWeb(activity: Activity, url: String) = activity.startActivity(Intent(activity, WebActivity::class.java).putExtra("url", url))
    }

    override fun getLayoutId() = R.layout.act_web

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val title = header("").textTitle
        findViewById<WebView>(R.id.web_view).apply {
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView, text: String?) {
                    title.text = text
                }
            }
            loadUrl(intent.getStringExtra("url").orEmpty())
        }
    }
}
