package com.bralatia.xiangyi.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.suger.dp2px

/** A page's title bar: a back button and a centred title. */
class HeaderPageView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val imageViewBack = ImageView(context).apply { setImageResource(R.drawable.ic_back) }
    val textTitle = TextView(context).apply { textSize = 17f; setTextColor(0xFF222222.toInt()) }

    init {
        addView(imageViewBack, LayoutParams(44.dp2px(), 44.dp2px(), Gravity.START or Gravity.CENTER_VERTICAL))
        addView(textTitle, LayoutParams(-2, -2, Gravity.CENTER))
    }
}
