/*
 * Each request method hands its call to requestData, which delivers the answer into the LiveData
 * field named with it. Screens observe those fields rather than use return values.
 */
package com.bralatia.xiangyi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangyi.basic.RootListData
import com.bralatia.xiangyi.bean.beans.GreetTextBean
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.viewmodel.BaseViewModel

/** The user's quick replies and the hot topics; a chosen one goes to [fastReplyTxtData], then [editDismissFlag] closes the sheet. */
class GreetViewModel : BaseViewModel() {
    val greetTextData = MutableLiveData<RootListData<GreetTextBean>>()
    val hotTopicData = MutableLiveData<List<GreetTextBean>>()
    /**
     * Fed by addGreet, while delSuccessFlag is fed by delGreet.
     */
    val editSuccessFlag = MutableLiveData<Boolean>()
    val delSuccessFlag = MutableLiveData<Boolean>()
    /**
     * editDismissFlag and fastReplyTxtData are never set in this class; other code writes and
     * observes them.
     */
    val editDismissFlag = MutableLiveData<Boolean>()
    val fastReplyTxtData = MutableLiveData<GreetTextBean>()

    fun getGreetTextList() = requestData(greetTextData) { Api.greetTexts() }

    fun getHotTopics() = requestData(hotTopicData) { Api.hotTopics() }

    fun addGreet(content: String) = requestData(editSuccessFlag) { Api.editGreetText(content) }

    fun delGreet(id: Int) = requestData(delSuccessFlag) { Api.delGreetText(id) }
}
