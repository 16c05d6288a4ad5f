/*
 * Builds an AlertDialog from the title and message stored in arguments, which withText sets. The
 * framework restores arguments when it recreates the fragment. build lets subclasses add to the
 * builder before create. Without arguments the dialog shows only its button.
 */
package com.bralatia.xiangyi.base.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** A dialog of a title and a message with a button that closes it; subclasses may add to the builder. */
open class MessageDialogFragment : DialogFragment() {
    open fun build(builder: AlertDialog.Builder): AlertDialog.Builder = builder

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = build(
        AlertDialog.Builder(requireContext()).setTitle(arguments?.getString("title")).setMessage(arguments?.getString("message"))
            .setNegativeButton("知道了", null)
    ).create()
}

/**
 * Returns the same fragment typed as its subclass, so further calls on that subclass can be
 * chained.
 */
fun <T : MessageDialogFragment> T.withText(title: String, message: String): T = apply {
    arguments = bundleOf("title" to title, "message" to message)
}
