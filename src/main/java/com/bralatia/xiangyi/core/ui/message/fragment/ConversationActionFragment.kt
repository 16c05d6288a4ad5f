/*
 * Shows a bottom sheet for one conversation and reports the choice by writing LiveData flags on
 * the activity-scoped ConversationActionViewModel. This is the same instance MessageParentFragment
 * gets through ViewModelProvider(requireActivity()). newInstance packs the id and pin flag into
 * arguments, so they survive the fragment being recreated.
 */
package com.bralatia.xiangyi.core.ui.message.fragment

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.ui.message.viewmodel.ConversationActionViewModel
import com.bralatia.xiangyi.suger.onClickNew

/** The action sheet of a conversation: pin (or unpin, as [newInstance]'s top says) and delete, handed to the list through ConversationActionViewModel. */
class ConversationActionFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(targetId: String, top: Boolean) = ConversationActionFragment().apply {
            arguments = Bundle().apply {
                putString("targetId", targetId)
                putBoolean("top", top)
            }
        }
    }

    private val mViewModel by activityViewModels<ConversationActionViewModel>()

    override fun getLayoutId() = R.layout.fragment_conversation_action

    override fun configDialog() = setDialogSize(Gravity.BOTTOM)

    override fun initViews() {
        val top = requireArguments().getBoolean("top")
        // Stored before any button can be tapped, so the id is already on the shared view model
        // when a flag changes; a missing argument leaves it empty.
        mViewModel.targetId = requireArguments().getString("targetId", "")
        val tvTop = requireView().findViewById<TextView>(R.id.tv_top)
        tvTop.text = if (top) "置顶聊天" else "取消置顶"
        tvTop.onClickNew {
            mViewModel.conversationTopFlag.value = top
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_delete).onClickNew {
            mViewModel.deleteConversationFlag.value = true
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).onClickNew { dismiss() }
    }
}
