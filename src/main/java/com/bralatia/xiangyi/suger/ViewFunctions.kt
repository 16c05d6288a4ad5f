/*
 * Each function forwards straight to the matching extension in ViewExt, so the two forms behave
 * alike.
 */
package com.bralatia.xiangyi.suger

import android.view.View

// Call forms of the View extensions, for callers that pass the view.

fun <T : View> show(view: T) = view.show()

fun <T : View> hide(view: T) = view.hide()

fun dp2px(dp: Float) = dp.dp2px()

fun dp2px(dp: Int) = dp.dp2px()
