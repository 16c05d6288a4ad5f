/*
 * Keeps a friend id and a live-data holder; getBasic hands basicBean and a call to
 * Api.conversationBasic with that id to requestData.
 */
package com.bralatia.xiangyi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangyi.bean.beans.ConversationBasicBean
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.viewmodel.BaseViewModel

class IntimateDetailViewModel : BaseViewModel() {
    val basicBean: MutableLiveData<ConversationBasicBean> by lazy {
        MutableLiveData<ConversationBasicBean>()
    }

    /**
     * Read by getBasic's request, so assign it before calling getBasic.
     */
    var friendId: String = ""

    /** Loads the intimacy with [friendId] and its love tree. */
    fun getBasic() = requestData(basicBean) { Api.conversationBasic(friendId) }
}
