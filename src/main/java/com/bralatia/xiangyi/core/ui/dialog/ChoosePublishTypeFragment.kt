/*
 * Bottom sheet with three buttons: pictures reports type 1, video reports type 2, and cancel only
 * closes it.
 */
package com.bralatia.xiangyi.core.ui.dialog

import android.view.Gravity
import android.view.View
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.onClickNew

/** 发布类型: pictures (type 1) or a video (type 2), told to [listener]. */
class ChoosePublishTypeFragment : BaseDialogFragment() {
    interface ChooseListener {
        fun choose(type: Int)
    }

    var listener: ChooseListener? = null

    override fun getLayoutId() = R.layout.dialog_choose_publish_type

    override fun initViews() {
        requireView().findViewById<View>(R.id.tv_picture).onClickNew { choose(1) }
        requireView().findViewById<View>(R.id.tv_video).onClickNew { choose(2) }
        requireView().findViewById<View>(R.id.tv_cancel).onClickNew { dismiss() }
    }

    private fun choose(type: Int) {
        // Closes before notifying; with no listener set, a choice only closes the sheet.
        dismiss()
        listener?.choose(type)
    }

    override fun configDialog() = setDialogSize(Gravity.BOTTOM)
}
