/*
 * Pins the dialog to the bottom edge at full screen width, since no margin is passed. The height
 * comes from getHeight and wraps the content unless a subclass overrides it. The sizing runs each
 * time the dialog starts.
 */
package com.bralatia.xiangyi.base

import android.view.Gravity
import android.view.ViewGroup

/** A dialog sheet along the bottom of the screen, full width and [getHeight] px high. */
abstract class BaseBottomSheetFragment : BaseDialogFragment() {
    open fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun configDialog() = setDialogSize(Gravity.BOTTOM, height = getHeight())
}
