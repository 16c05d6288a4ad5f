/*
 * Loads one user's home page off the main thread and spreads the answer over three LiveData
 * fields, so profile, block state and contact info change together. targetUserId must be set
 * before any request, since each call reads it when it runs. Blocking and unblocking reload the
 * page only when the server reports success, and that reload is how blackStatus changes.
 */
package com.bralatia.xiangyi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangyi.basic.RequestResult
import com.bralatia.xiangyi.bean.beans.ChatUpResult
import com.bralatia.xiangyi.bean.beans.HomePageInfo
import com.bralatia.xiangyi.bean.beans.WxInfo
import com.bralatia.xiangyi.manager.HuanViewModelManager
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The home page of [targetUserId]: its profile, greet, block state and menu actions. */
class HomePageViewModel : BaseViewModel() {
    companion object {
        const val ACTION_BLACK = 1
        const val ACTION_REPORT = 2
    }

    var targetUserId = 0L
    var mineHomePage = false
    val homeInfoBean = MutableLiveData<HomePageInfo?>()
    val chatUpResult = MutableLiveData<RequestResult<ChatUpResult>>()
    val wxInfoData = MutableLiveData<WxInfo?>()
    /** "True" when the signed-in user has blocked the target. */
    val blackStatus = MutableLiveData<String?>()
    /** The menu choice: [ACTION_BLACK] or [ACTION_REPORT]. */
    val actionData = MutableLiveData<Int?>()
    val followStatus = MutableLiveData<Boolean>()

    /**
     * Runs the block on the IO dispatcher inside viewModelScope, which is cancelled when the view
     * model is cleared. Because the block is off the main thread, load uses postValue.
     */
    private fun io(block: () -> Unit) = viewModelScope.launch(Dispatchers.IO) { block() }

    private fun load() {
        // A null body returns early and leaves every field as it was.
        val info = Api.homeInfo(targetUserId).t ?: return
        homeInfoBean.postValue(info)
        blackStatus.postValue(info.black)
        wxInfoData.postValue(info.wxInfo)
    }

    fun homeInfo() = io { load() }

    /** A greet; on success the other screens hear of it through greetChangeData. */
    fun sayHello() = request(chatUpResult) {
        Api.sayHello(targetUserId).also { if (it.isSuccess) HuanViewModelManager.shareDataViewModel.greetChangeData.postValue(targetUserId) }
    }

    fun addBlackList() = io { if (Api.addBlack(targetUserId).isSuccess) load() }

    fun recover() = io { if (Api.removeBlack(targetUserId).isSuccess) load() }

    /** The menu's 拉黑. */
    fun black() {
        // Assigned through value rather than postValue, so this must be called on the main thread.
        actionData.value = ACTION_BLACK
    }
}
