package com.bralatia.xiangyi.widgets.layoutmanager

import android.content.Context
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

/** Lays items out in rows that wrap. */
class MyFlexBoxLayoutManager(context: Context) : FlexboxLayoutManager(context) {
    init {
        flexWrap = FlexWrap.WRAP
    }
}
