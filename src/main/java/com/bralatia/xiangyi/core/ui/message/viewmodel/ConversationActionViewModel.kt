/*
 * Carries requests from ConversationActionFragment and from MessageParentFragment's 清理 button to
 * the list as activity-scoped LiveData flags.
 */
package com.bralatia.xiangyi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangyi.viewmodel.BaseViewModel

/** What the conversation action sheet asks the message list to do with [targetId]. */
class ConversationActionViewModel : BaseViewModel() {
    /**
     * Empty when the sheet got no id.
     */
    var targetId = ""
    val deleteConversationFlag = MutableLiveData<Boolean?>()
    /** The new pin state. */
    val conversationTopFlag = MutableLiveData<Boolean?>()
    val deleteTimeoutRedConversationFlag = MutableLiveData<Boolean?>()
}
