package com.bralatia.xiangyi.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangyi.basic.RequestResult
import com.bralatia.xiangyi.bean.beans.UserInfoStatus
import java.util.concurrent.ConcurrentHashMap

/** The app-wide view model: what every screen shares about the signed-in user and messages. */
class HuanQueViewModel : BaseViewModel() {
    /** A user's follow state changed. */
    val userInfoStatusChange = MutableLiveData<RequestResult<UserInfoStatus>>()

    /** Set to true when new visitors came, so the mine page reloads its visitor count. */
    val refreshVisitorFlag = MutableLiveData<Boolean>()

    /** When each user's online state (by user id) was last asked of the server, in ms. */
    val onlineStatusMap = ConcurrentHashMap<String, Long>()
}
