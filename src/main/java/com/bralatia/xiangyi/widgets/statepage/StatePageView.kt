package com.bralatia.xiangyi.widgets.statepage

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** Covers the page while it loads, when loading failed (a tap retries) or when there is nothing; gone on success. */
class StatePageView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val icon = ImageView(context)
    val textView = TextView(context).apply { setTextColor(0xFF999999.toInt()) }

    init {
        setBackgroundColor(Color.WHITE)
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(icon)
            addView(textView)
        }, LayoutParams(-1, -1))
    }

    private fun state(message: String, iconRes: Int = 0, retry: (() -> Unit)? = null) {
        visibility = VISIBLE
        textView.text = message
        icon.setImageResource(iconRes)
        setOnClickListener { retry?.invoke() }
    }

    fun showLoading() = state("加载中...")

    fun showError(retryListener: () -> Unit) = state("加载失败，点击重试", retry = retryListener)

    /** [retry] is unused: the empty page has nothing to retry here. */
    fun showEmpty(retry: Boolean, iconRes: Int, text: String) = state(text, iconRes)

    fun showSuccess() {
        visibility = GONE
    }
}
