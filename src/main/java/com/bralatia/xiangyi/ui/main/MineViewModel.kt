/*
 * Backs the mine page. userInfo keeps the last user-detail result, error or data, loaded through
 * BaseViewModel.request. The other two LiveData are only declared here for the page to observe.
 */
package com.bralatia.xiangyi.ui.main

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangyi.basic.QueryType
import com.bralatia.xiangyi.basic.RequestResult
import com.bralatia.xiangyi.bean.beans.UserDetailInfo
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.viewmodel.BaseViewModel

class MineViewModel : BaseViewModel() {
    /**
     * Holds the whole RequestResult, so the page can show a failure as well as the details.
     */
    val userInfo = MutableLiveData<RequestResult<UserDetailInfo>>()

    /** A refused permission check (its busiCode says which screen fixes it); nothing on this page fills it. */
    val checkAuthorResult = MutableLiveData<RequestResult<Any>>()

    /** True asks the page to open the sign-in dialog; nothing on this page fills it. */
    val showSignDialogLiveData = MutableLiveData<Boolean>()

    /** Loads the mine page; a refresh and a first load ask the same. */
    fun queryInfo(type: QueryType = QueryType.INIT) = request(userInfo) { Api.userDetail() }
}
