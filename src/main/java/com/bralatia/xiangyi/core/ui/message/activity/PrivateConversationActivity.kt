/*
 * Chat screen for one target user, holding two activity-scoped view models. GreetViewModel links
 * it with the quick-reply sheet: a chosen text arrives through fastReplyTxtData and replaces the
 * input box. IntimateDetailViewModel loads the intimacy data for the target, which labels the
 * intimacy entry and, once loaded, feeds the love-tree dialog. The call button opens a call
 * chooser for the target's numeric id.
 */
package com.bralatia.xiangyi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.ui.greet.FastReplyFragment
import com.bralatia.xiangyi.core.ui.message.viewmodel.IntimateDetailViewModel
import com.bralatia.xiangyi.core.viewmodel.GreetViewModel
import com.bralatia.xiangyi.ui.fragment.PhoneAndAudioFragment
import com.bralatia.xiangyi.ui.fragment.TreeIntroduceFragment
import com.bralatia.xiangyi.suger.header
import com.bralatia.xiangyi.suger.onClickNew

/**
 * The conversation with one user: titled with their nickname, or their id when none came; quick replies
 * fill the input, the call button offers video or voice, and the intimacy entry shows the love tree.
 */
@Route(path = "/message/activity/PrivateConversationActivity")
class PrivateConversationActivity : BaseActivity() {
    companion object {
        /**
         * The extra keys written here must match those read in initViews, TargetUserId and
         * NICKNAME.
         */
        fun newInstance(activity: Activity, targetId: String, nickname: String, sourceType: String?, sourceValue: String?, headPic: String) =
            activity.startActivity(Intent(activity, PrivateConversationActivity::class.java).putExtra("TargetUserId", targetId)
                .putExtra("NICKNAME", nickname).putExtra("HeaderPic", headPic).putExtra("source_type", sourceType))
    }

    /**
     * viewModels() on the activity yields the same instance the sheet's pages get through
     * activityViewModels.
     */
    private val mGreetViewModel: GreetViewModel by viewModels()
    private val mIntimateViewModel: IntimateDetailViewModel by viewModels()

    override fun getLayoutId() = R.layout.act_private_conversation

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // An empty or missing nickname falls back to the raw target id string.
        header(intent.getStringExtra("NICKNAME").orEmpty().ifEmpty { intent.getStringExtra("TargetUserId") })
        val targetId = intent.getStringExtra("TargetUserId").orEmpty()
        // Setting the text replaces anything already typed.
        mGreetViewModel.fastReplyTxtData.observe(this) { findViewById<EditText>(R.id.et_input).setText(it.content) }
        findViewById<View>(R.id.tv_fast_reply).onClickNew {
            // the last choice's flag would close the new sheet at once
            mGreetViewModel.editDismissFlag.value = false
            FastReplyFragment().show(supportFragmentManager, "FastReplyFragment")
        }
        findViewById<View>(R.id.tv_call).onClickNew {
            // A non-numeric target id is sent as 0.
            PhoneAndAudioFragment.newInstance(targetId.toLongOrNull() ?: 0).show(supportFragmentManager, "PhoneAndAudioFragment")
        }
        // friendId must be set before getBasic, which runs last.
        mIntimateViewModel.friendId = targetId
        mIntimateViewModel.basicBean.observe(this) { findViewById<TextView>(R.id.tv_intimacy).text = "亲密度 ${it.intimateNum}" }
        findViewById<View>(R.id.tv_intimacy).onClickNew {
            // A tap before the basic data arrives does nothing.
            mIntimateViewModel.basicBean.value?.let {
                TreeIntroduceFragment.newInstance(it.intimateLevel, it.loveTree).show(supportFragmentManager, "TreeIntroduceFragment")
            }
        }
        mIntimateViewModel.getBasic()
    }
}
