/*
 * Binds each QuickVoiceBean to one row of a voice list, showing its played seconds, a play or
 * pause state with a Lottie animation, its review status and its remark. Clicks on the voice area,
 * the action icon and the remark text are registered as child clicks, so the hosting screen
 * handles them through the adapter's child-click listener. The playing state is stored on the row
 * view as a tag, so rebinding a row that is already playing does not restart its animation.
 */
package com.bralatia.xiangyi.core.adapter

import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangyi.bean.beans.QuickVoiceBean
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.hide
import com.bralatia.xiangyi.suger.logger
import com.bralatia.xiangyi.suger.show
import com.bralatia.xiangyi.utils.GlobalUtils

class QuickVoiceSubAdapter :
    BaseQuickAdapter<QuickVoiceBean, BaseViewHolder>(R.layout.item_quick_voice_sub_list) {

    init {
        // Only these three view ids raise child-click events; other views in the row need their
        // own listeners.
        addChildClickViewIds(R.id.fl_voice, R.id.iv_action, R.id.tv_edit_tips)

    }

    override fun convert(holder: BaseViewHolder, item: QuickVoiceBean) {
        val tvEditTips = holder.getView<TextView>(R.id.tv_edit_tips)
        val ivVoice = holder.getView<ImageView>(R.id.iv_voice)
        val ltaAni = holder.getView<LottieAnimationView>(R.id.lta_ani)
        val tvStatus = holder.getView<TextView>(R.id.tv_status)
        val ivAction = holder.getView<ImageView>(R.id.iv_action)

        // Shown in seconds: a currentPlayProcess of 7 gives "7s".
        holder.setText(R.id.tv_time_count, "${item.currentPlayProcess}s")
        //音频播放动效
        if (item.play) {
            ivVoice.setImageResource(R.mipmap.icon_quick_voice_list_pause)
            // The tag marks rows whose animation has already been started, so a rebind of a
            // playing row skips the start; the isAnimating check also stops a second start.
            if (holder.itemView.getTag(R.id.play_tag_key) != "isAudioPlay") {
                if (!ltaAni.isAnimating) {
                    logger("开始播放 ${item.voiceId}")
                    // The start is posted on the view's queue 10 ms later rather than called
                    // during the bind.
                    ltaAni.postDelayed({
                        ltaAni.playAnimation()
                    }, 10)
                }
            }
            holder.itemView.setTag(R.id.play_tag_key, "isAudioPlay")
        } else {
            // Clearing the tag lets the next switch to playing start the animation again; recycled
            // views keep their tags, so every bind either sets or clears it.
            holder.itemView.setTag(R.id.play_tag_key, null)
            ivVoice.setImageResource(R.mipmap.icon_quick_voice_list_play)
            logger("取消播放 ${item.voiceId}")
            // Cancel and reset to progress 0 run on every bind where the item is not playing, so a
            // recycled row shows no leftover animation frame.
            ltaAni.postDelayed({
                ltaAni.cancelAnimation()
                ltaAni.progress = 0f
            }, 10)
        }

        // 语音审核信息
        when(item.status){
            "Pass" -> {
                // 剩余次数为 0 时标红
                if (item.remainTimes == 0) {
                    // A remaining count of 0 is drawn in red, for example "剩余可用0次".
                    tvStatus.setTextColor(GlobalUtils.formatColor("#FF3B30"))
                    tvStatus.text = "剩余可用${item.remainTimes}次"
                } else {
                    // Any other count, such as 3, uses the dark text colour.
                    tvStatus.setTextColor(GlobalUtils.formatColor("#333333"))
                    tvStatus.text = "剩余可用${item.remainTimes}次"
                }
                // When the status matches none of the four branches, the status text, its colour
                // and the action icon's visibility are left unchanged.
                ivAction.show()
            }
            "Wait" -> {
                tvStatus.setTextColor(GlobalUtils.formatColor("#999999"))
                tvStatus.text = item.statusText
                ivAction.hide()
            }
            "" -> {
                tvStatus.setTextColor(GlobalUtils.formatColor("#999999"))
                tvStatus.text = item.statusText
                ivAction.hide()
            }
            "Reject" ->{
                tvStatus.setTextColor(GlobalUtils.formatColor("#FF3B30"))
                // The refuse reason is appended in parentheses after two spaces: statusText "A"
                // and refuseReason "B" give "A  (B)".
                tvStatus.text = item.statusText + "  (${item.refuseReason})"
                ivAction.show()
            }
        }
        // 备注信息
        if (item.remark.isNotEmpty()) {
            // A non-empty remark is shown in dark text; an empty one falls back to a grey
            // placeholder prompt.
            tvEditTips.setTextColor(GlobalUtils.formatColor("#333333"))
            tvEditTips.text = item.remark
        } else {
            tvEditTips.setTextColor(GlobalUtils.formatColor("#999999"))
            tvEditTips.text = "编辑语音备注"
        }
    }


}
