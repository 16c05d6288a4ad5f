/*
 * Always returns false, so touches are never consumed and the view's own handling continues.
 */
package com.bralatia.xiangyi.core.ui.homepage

import android.view.MotionEvent
import android.view.View

class OperationTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        return false
    }
}
