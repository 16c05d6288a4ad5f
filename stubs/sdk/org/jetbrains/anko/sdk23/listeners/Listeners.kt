// Stand-in for Anko's listener DSL (Anko is not served): textChangedListener { afterTextChanged { } }.
package org.jetbrains.anko.sdk23.listeners

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class __TextWatcher : TextWatcher {
    private var after: ((Editable?) -> Unit)? = null

    fun afterTextChanged(listener: (Editable?) -> Unit) {
        after = listener
    }

    /**
     * Anko's __TextWatcher also takes listeners for these two; here they do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        after?.invoke(s)
    }
}

fun TextView.textChangedListener(init: __TextWatcher.() -> Unit) = addTextChangedListener(__TextWatcher().apply(init))
