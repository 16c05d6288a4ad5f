/*
 * Wraps AlertDialog.Builder for confirm dialogs. Both public methods feed the private show, which
 * adds the title and each button only when its text is non-empty. OK runs okAction, cancel runs
 * the action the caller chose, and links in the message are made clickable.
 */
package com.bralatia.xiangyi.base.dialog

import android.app.Activity
import android.app.AlertDialog
import android.text.method.LinkMovementMethod
import android.widget.TextView

/** The app's confirm dialog: a message with an OK and a cancel button. */
class MyAlertDialog(private val activity: Activity) {

    class MyDialogCallback(
        val onCancel: (() -> Unit)? = null,
        val okAction: (() -> Unit)? = null,
        /** Runs instead of onCancel when the cancel button of a spannable dialog is tapped. */
        val onThinkAgain: (() -> Unit)? = null
    )

    /**
     * The cancel button runs onCancel. The dialog is cancelable, so back or an outside tap closes
     * it without running either callback.
     */
    fun showAlertWithOKAndCancel(content: String, callback: MyDialogCallback, title: String = "", okText: String = "确定", cancelText: String = "取消") =
        show(title, content, callback, okText, cancelText, true, callback.onCancel)

    /** Shows [content] with its clickable spans; the flags show or hide the title and buttons. */
    fun showAlertCustomWithSpannable(
        content: CharSequence, callback: MyDialogCallback, cancelable: Boolean, okText: String, boldOk: Boolean,
        cancelText: String, title: String, showTitle: Boolean, showOk: Boolean, showCancel: Boolean, showClose: Boolean
    ) = show(if (showTitle) title else "", content, callback, if (showOk) okText else "", if (showCancel) cancelText else "", cancelable,
        callback.onThinkAgain ?: callback.onCancel)

    /**
     * An empty okText or cancelText leaves that button out, so showOk or showCancel set to false
     * removes the button entirely.
     */
    private fun show(title: String, content: CharSequence, callback: MyDialogCallback, okText: String, cancelText: String,
                     cancelable: Boolean, onCancelButton: (() -> Unit)?): AlertDialog {
        val builder = AlertDialog.Builder(activity).setMessage(content).setCancelable(cancelable)
        if (title.isNotEmpty()) builder.setTitle(title)
        if (okText.isNotEmpty()) builder.setPositiveButton(okText) { _, _ -> callback.okAction?.invoke() }
        if (cancelText.isNotEmpty()) builder.setNegativeButton(cancelText) { _, _ -> onCancelButton?.invoke() }
        /**
         * The message TextView exists only after show, so the movement method is set on the shown
         * dialog. Without it, ClickableSpans in the content would not react to taps.
         */
        return builder.show().also { it.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance() }
    }
}
