// Stand-in for XPopup's loading popup (not served): a dialog with a spinner and a title.
package com.lxj.xpopup.impl

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class LoadingPopupView(context: Context, title: String, shadowBg: Boolean) {
    private val dialog = Dialog(context).apply {
        setContentView(LinearLayout(context).apply {
            setPadding(40, 40, 40, 40)
            addView(ProgressBar(context))
            addView(TextView(context).apply { text = title })
        })
        if (!shadowBg) window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    fun show() = apply { dialog.show() }

    fun dismiss() = dialog.dismiss()
}
