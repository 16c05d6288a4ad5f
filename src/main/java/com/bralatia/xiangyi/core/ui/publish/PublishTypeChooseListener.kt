/*
 * Handles a publish type picked in the chooser. It records the type and opens the picture picker
 * with the current maxCount, first showing a storage permission notice when needed. A stored MMKV
 * flag remembers that the notice was accepted, so later choices skip it.
 */
package com.bralatia.xiangyi.core.ui.publish

import com.blankj.utilcode.util.PermissionUtils
import com.bralatia.xiangyi.base.dialog.MyAlertDialog
import com.bralatia.xiangyi.core.ui.dialog.ChoosePublishTypeFragment
import com.bralatia.xiangyi.init.CommonInit
import com.tencent.mmkv.MMKV

class PublishTypeChooseListener(
        private val activity: PublishStateActivity
) : ChoosePublishTypeFragment.ChooseListener {

    override fun choose(type: Int) {
        //如果之前已经同意过存储权限说明 那么直接进入图片选择页
        val storageNoticeAgreed = MMKV.defaultMMKV().decodeBool("isGranted", false)
        if (storageNoticeAgreed) {
            activity.publishType = type
            activity.goToPictureSelectPager(
                    activity.maxCount, activity.publishType
            )
        } else {
            if (!PermissionUtils.isGranted("STORAGE")) {
                //需要先展示存储权限申请说明
                //这里可能为null
                var currentActivity = CommonInit.instance.currentActivity
                // With no current activity, no dialog appears and nothing happens for this choice.
                currentActivity?.let {
                    MyAlertDialog(it).showAlertWithOKAndCancel(
                            "为了上传头像,发布或保存图片与视频的功能目的,需申请设备存储权限,不授权将无法使用上述功能。",
                            MyAlertDialog.MyDialogCallback({
                            }, {
                                MMKV.defaultMMKV().encode("isGranted", true)
                                activity.publishType = type
                                activity.goToPictureSelectPager(
                                        activity.maxCount, activity.publishType
                                )
                            }), "存储权限申请说明", "授权", "取消"
                    )
                }
            } else {
                activity.publishType = type
                activity.goToPictureSelectPager(
                        activity.maxCount, activity.publishType
                )
            }
        }
    }

}
