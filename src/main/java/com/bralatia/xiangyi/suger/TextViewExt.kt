/*
 * Sets bold system typefaces on text views. Each call builds a Typeface with Typeface.create and
 * replaces the view's current typeface.
 */
package com.bralatia.xiangyi.suger

import android.graphics.Typeface
import android.widget.TextView

// The app's number and title typefaces, drawn here with the system's sans-serif.

fun TextView.setTFMMSansBold() {
    typeface = Typeface.create("sans-serif", Typeface.BOLD)
}

fun TextView.setTFDinAltB() {
    typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD)
}

fun TextView.setSourceKeynoteartHans() {
    typeface = Typeface.create("serif", Typeface.BOLD)
}
