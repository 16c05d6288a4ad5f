/*
 * Uses a bare ProgressBar as the whole dialog content. It is not cancelable, so back presses and
 * outside taps leave it open and the caller must dismiss it.
 */
package com.bralatia.xiangyi.base.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** A spinner that blocks the screen while something loads. */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setContentView(ProgressBar(activity))
        setCancelable(false)
    }
}
