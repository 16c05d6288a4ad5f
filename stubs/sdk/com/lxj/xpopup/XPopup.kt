// Stand-in for XPopup (not served): the builder of the loading popup.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView

class XPopup {
    class Builder(private val context: Context) {
        private var shadowBg = true

        fun hasShadowBg(shadow: Boolean) = apply { shadowBg = shadow }

        fun asLoading(title: String) = LoadingPopupView(context, title, shadowBg)
    }
}
