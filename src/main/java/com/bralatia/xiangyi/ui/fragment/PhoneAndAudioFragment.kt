/*
 * Shows a bottom sheet that offers a video call or an audio call to the target id held in the
 * arguments. Each call button first checks permissions through PhoneCallHelper. If that check
 * reports true, the button dismisses the sheet and shows a MyAlertDialog. That dialog's second
 * callback checks again and opens CallPriceFragment, with true for video or false for audio, under
 * the same tag. The cancel button only dismisses, and getHeight sizes the sheet from the screen's
 * shorter side.
 */
package com.bralatia.xiangyi.ui.fragment

import android.os.Bundle
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bralatia.xiangyi.base.BaseBottomSheetFragment
import com.bralatia.xiangyi.base.dialog.MyAlertDialog
import com.bralatia.xiangyi.common.R
import com.bralatia.xiangyi.helper.PhoneCallHelper
import com.bralatia.xiangyi.suger.dp2px
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.utils.ScreenUtils

/**
 * Instances come from newInstance, which puts the target id in the arguments where the framework
 * keeps it when the fragment is recreated through the no-argument constructor.
 */
class PhoneAndAudioFragment : BaseBottomSheetFragment() {
    var targetId: Long = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_phone_audio
    }

    override fun initViews() {
        // Without arguments the block is skipped, so no button gets a click handler, not even
        // cancel.
        arguments?.let {
            var tId = it.getLong("tId", 0)
            if (tId == 0L) {
                // This return leaves initViews itself, not just the let block. So an id of 0,
                // which is also the default when the key is absent, leaves all three buttons
                // unwired.
                return
            }

            // the sheet is gone by the time the dialog's OK runs, so its activity is kept here
            val host = requireActivity()
            var clVideo = requireView().findViewById<ConstraintLayout>(R.id.cl_video)
            clVideo.onClickNew {
                // The boolean passed to checkPermissions is true on this video path and false on
                // the audio path below. The sheet is only dismissed, and the dialog only shown,
                // when the callback reports true.
                PhoneCallHelper.checkPermissions(requireActivity(), true) {
                    if (it) {
                        dismiss()
                        MyAlertDialog(requireActivity()).showAlertWithOKAndCancel(
                            "为了拍摄照片、设置美颜、视频通话或连麦的功能目的，需获取摄像头权限，不授权无法使用上述功能。",
                            MyAlertDialog.MyDialogCallback({
                            }, {
                                // This second check runs on the kept activity once the dialog's
                                // second callback fires. Only a true result opens the price sheet,
                                // with true as its first argument for video.
                                PhoneCallHelper.checkPermissions(host, true) {
                                    if (it) {
                                        // The price sheet is shown on the activity's fragment
                                        // manager because this sheet has already been dismissed.
                                        // Both call types use the same tag.
                                        tId.let { id ->
                                            CallPriceFragment.newInstance(
                                                true,
                                                id,
                                                "Chat"
                                            )
                                                .show(
                                                    host.supportFragmentManager,
                                                    "FemaleCallFragment"
                                                )
                                        }
                                    }
                                }
                            }),
                            "麦克风权限申请说明", "授权")
                    }
                }

            }

            var clAudio = requireView().findViewById<ConstraintLayout>(R.id.cl_audio)
            clAudio.onClickNew {
                PhoneCallHelper.checkPermissions(requireActivity(), false) {
                    if (it) {
                        dismiss()
                        MyAlertDialog(requireActivity()).showAlertWithOKAndCancel(
                            "为了拍摄照片、设置美颜、视频通话或连麦的功能目的，需获取摄像头权限，不授权无法使用上述功能。",
                            MyAlertDialog.MyDialogCallback({
                            }, {
                                // the audio check runs whatever the result of the first check
                                PhoneCallHelper.checkPermissions(host, true) {
                                    // Only the result of this inner audio check decides whether
                                    // CallPriceFragment opens, with false as its first argument
                                    // for audio.
                                    PhoneCallHelper.checkPermissions(
                                        host,
                                        false
                                    ) {
                                        if (it) {
                                            tId.let { id ->
                                                CallPriceFragment.newInstance(
                                                    false,
                                                    id,
                                                    "Chat"
                                                )
                                                    .show(
                                                        host.supportFragmentManager,
                                                        "FemaleCallFragment"
                                                    )
                                            }
                                        }
                                    }
                                }
                            }),
                            "麦克风权限申请说明", "授权"
                        )
                    }
                }
            }

            var tvCancel = requireView().findViewById<TextView>(R.id.tv_cancel)
            // Cancel only closes the sheet; nothing reports the choice to the caller.
            tvCancel.onClickNew {
                dismiss()
            }


        }
    }

    companion object {
        /**
         * The id is the only argument stored. A caller passing 0 gets a sheet whose buttons do
         * nothing, because initViews stops on that value.
         */
        fun newInstance(tId: Long): PhoneAndAudioFragment {
            var fragment = PhoneAndAudioFragment()
            var bundle = Bundle().apply {
                putLong("tId", tId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Returns a pixel height for the sheet. On a 1080 x 2400 screen the shorter side is 1080, so
     * the result is dp2px(202); a 1440 x 3200 screen gives dp2px(218).
     */
    override fun getHeight(): Int {
        // screens whose short side is 1440px get a taller sheet
        var minPx = ScreenUtils.getScreenHeight().coerceAtMost(ScreenUtils.getScreenWidth());
        return if (minPx == 1440) dp2px(218) else dp2px(202)
    }
}
