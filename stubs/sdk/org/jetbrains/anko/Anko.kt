// Stand-in for the Anko helpers the app calls (Anko is not served).
package org.jetbrains.anko

import android.app.Activity
import android.content.Intent
import android.widget.TextView

inline fun <reified T : Activity> Activity.startActivity() = startActivity(Intent(this, T::class.java))

/**
 * Readable here; Anko's textColor has no getter and throws when read.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
