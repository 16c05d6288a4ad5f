/*
 * Sets up dialog fragments in a fixed order. onCreateView inflates getLayoutId. onViewCreated
 * calls initViews once the view exists, so subclasses can use requireView there. onStart calls
 * configDialog, where subclasses size the window through setDialogSize.
 */
package com.bralatia.xiangyi.base

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bralatia.xiangyi.suger.dp2px

abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    open fun configDialog() {}

    /** Width is the screen less [margin] dp on each side; [height] in px or a LayoutParams constant. */
    fun setDialogSize(gravity: Int, margin: Int = 0, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) {
        // The window exists only once the dialog has been created, which is why sizing runs from
        // onStart. Before that the method returns without doing anything.
        val window = dialog?.window ?: return
        // A fully transparent background lets the layout's own shape show in place of the default
        // dialog frame.
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setGravity(gravity)
        // The margin is converted by dp2px and taken off both sides. For example, if dp2px turns
        // 40 into 120 px, a 1080 px wide screen leaves 1080 − 240 = 840 px.
        window.setLayout(resources.displayMetrics.widthPixels - margin.dp2px() * 2, height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        configDialog()
    }
}
