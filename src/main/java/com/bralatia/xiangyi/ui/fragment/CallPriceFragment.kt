/*
 * A message dialog that shows a call's per-minute price, read from the activity's
 * FemaleCallViewModel. For a video call it adds a button that places the call. The message is left
 * empty in newInstance and filled when build runs.
 */
package com.bralatia.xiangyi.ui.fragment

import android.app.AlertDialog
import androidx.fragment.app.activityViewModels
import com.bralatia.xiangyi.base.dialog.MessageDialogFragment
import com.bralatia.xiangyi.base.dialog.withText
import com.bralatia.xiangyi.helper.PhoneCallHelper
import com.bralatia.xiangyi.viewmodel.FemaleCallViewModel

/** The price of a video ([video]) or voice call to the target, with a button that places a video call. */
class CallPriceFragment : MessageDialogFragment() {
    companion object {
        fun newInstance(video: Boolean, targetUserId: Long, source: String) =
            CallPriceFragment().withText(if (video) "视频通话" else "语音通话", "").apply {
                // Adds to the bundle withText has set; requireArguments throws if there is none.
                requireArguments().putBoolean("video", video)
                requireArguments().putLong("TargetUserId", targetUserId)
            }
    }

    /**
     * activityViewModels returns the activity's own instance, so prices the activity has loaded
     * are visible here.
     */
    private val mFemaleCallViewModel: FemaleCallViewModel by activityViewModels()

    override fun build(builder: AlertDialog.Builder): AlertDialog.Builder {
        val video = requireArguments().getBoolean("video")
        // Read once when the dialog is built. An unset LiveData shows 0, i.e. 0金币/分钟.
        val price = (if (video) mFemaleCallViewModel.videoPrice else mFemaleCallViewModel.audioPrice).value ?: 0
        builder.setMessage("${price}金币/分钟")
        // A voice call gets no positive button, so that dialog only informs.
        return if (!video) builder else builder.setPositiveButton("拨打") { _, _ ->
            PhoneCallHelper.startVideoCall(requireActivity(), requireArguments().getLong("TargetUserId"))
        }
    }
}
