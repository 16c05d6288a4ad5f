/*
 * Message settings screen that mixes locally stored toggles with system-level permission pages.
 * The vibration switch is kept in SPUtils under "Msg_Vibrate". The in-app notice switch is kept in
 * the default MMKV instance under "INNER_NOTIFY_MESSAGE". Both switches default to on, and each
 * click flips the ImageView's selected state and writes it back at once. Other rows open further
 * screens through ARouter paths, jump or an explicit intent, or send the user to system settings.
 * Because overlay and notification permission can change while the user is away in those system
 * pages, their indicators are refreshed in onResume rather than at creation.
 */
package com.bralatia.xiangyi.core.ui.message.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.flexbox.FlexboxLayout
import com.bralatia.xiangyi.base.BaseVMActivity
import com.bralatia.xiangyi.constant.BusiConstant
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.ui.call.preview.PreviewActivity
import com.bralatia.xiangyi.core.ui.message.viewmodel.MessageSettingViewModel
import com.bralatia.xiangyi.helper.reportCrash
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.utils.ForceUtils
import com.bralatia.xiangyi.utils.NotificationUtils
import com.bralatia.xiangyi.utils.RomUtils
import com.bralatia.xiangyi.utils.SPUtils
import com.bralatia.xiangyi.utils.StatusBarUtil
import com.bralatia.xiangyi.utils.permission.PermissionUtils
import com.bralatia.xiangyi.widgets.HeaderPageView
import com.tencent.mmkv.MMKV

/**
 * 消息设置
 *
 */
class MessageSettingActivity : BaseVMActivity<MessageSettingViewModel>() {
    override fun getLayoutId(): Int = R.layout.act_message_setting

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this@MessageSettingActivity)
        findViewById<HeaderPageView>(R.id.header_page).textTitle.text = "消息设置"
        // The selected state of this ImageView is the switch's value; if nothing is stored,
        // vibration counts as on.
        findViewById<ImageView>(R.id.btn_message_shake_off).isSelected = SPUtils.getBoolean("Msg_Vibrate", true)

        // The in-app notice switch is read from MMKV, not SPUtils, also defaulting to true; the
        // click handler must write back to the same store and key.
        findViewById<ImageView>(R.id.btn_inner_message).isSelected=MMKV.defaultMMKV().decodeBool("INNER_NOTIFY_MESSAGE",true)
        prepareViewModel()
    }

    private fun prepareViewModel() {

    }

    override fun initEvents(rootView: View) {
        findViewById<HeaderPageView>(R.id.header_page).imageViewBack.onClickNew {
            finish()
        }

        findViewById<FlexboxLayout>(R.id.view_fast_reply).onClickNew {
            ARouter.getInstance().build("/app/activity/fastreplyActivity").navigation()
        }

        findViewById<FlexboxLayout>(R.id.view_black).onClickNew {
            ARouter.getInstance().build("/app/activity/blacklistActivity").navigation()
        }

        findViewById<FlexboxLayout>(R.id.view_shfi_price).onClickNew {
            jump(ChargeSettingActivity::class.java)
        }

        // Opens the system overlay-permission page for this package. The result is not handled
        // here; onResume re-reads the permission when the user returns. Any exception is only
        // printed.
        findViewById<FlexboxLayout>(R.id.view_message_outer_dialog).onClickNew {
            try {
                RomUtils.isOppo()
                val intent = Intent(ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data = Uri.parse("package:" + packageName)
                startActivityForResult(intent, BusiConstant.NOTIFICATION_REQUEST_CODE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<FlexboxLayout>(R.id.view_good_face).onClickNew {
            val intent = Intent(this, PreviewActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
        }
        // The intent from NotificationUtils may carry no action; in that case, or when no activity
        // matches, nothing is started. A failed start is reported through reportCrash instead of
        // crashing the screen.
        findViewById<FlexboxLayout>(R.id.view_message_push_remind).onClickNew {
            val intent = NotificationUtils.gotoNotificationSetting(this)
            if (!TextUtils.isEmpty(intent.action) && ForceUtils.activityMatch(intent)) {
                try {
                    startActivityForResult(intent, BusiConstant.NOTIFICATION_REQUEST_CODE)
                } catch (e: Exception) {
                    reportCrash("跳转通知页失败", e)
                }

            }

        }
        // Flips the selected state first and then commits that new state, so the view and SPUtils
        // stay in step.
        findViewById<FlexboxLayout>(R.id.view_message_shake_remind).onClickNew {
            findViewById<ImageView>(R.id.btn_message_shake_off).isSelected = !findViewById<ImageView>(R.id.btn_message_shake_off).isSelected
            SPUtils.commitBoolean("Msg_Vibrate", findViewById<ImageView>(R.id.btn_message_shake_off).isSelected)
        }

        // Same flip-then-store order as the vibration switch, persisted through MMKV.
        findViewById<FlexboxLayout>(R.id.view_message_inner_dialog).onClickNew {
            findViewById<ImageView>(R.id.btn_inner_message).isSelected =  !findViewById<ImageView>(R.id.btn_inner_message).isSelected
            MMKV.defaultMMKV().encode("INNER_NOTIFY_MESSAGE",findViewById<ImageView>(R.id.btn_inner_message).isSelected)
        }

    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume so returning from the overlay page shows the current
        // permission.
        val overlayAllowed = PermissionUtils.checkFloatPermission(this)
        findViewById<ImageView>(R.id.btn_outer_message).isSelected = overlayAllowed
        // The status text shows "已开启" when notifications are enabled and "未开启" otherwise, and it
        // is re-checked each time the screen comes back.
        val open = NotificationUtils.areNotificationsEnabled(this)
        findViewById<TextView>(R.id.tv_message_push_status).text = if (open) "已开启" else "未开启"
    }

}
