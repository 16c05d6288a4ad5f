/*
 * Holds only LiveData that other code sets and observes; it sends no requests itself.
 */
package com.bralatia.xiangyi.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangyi.bean.beans.FateMatchRecord

/** The fate match panel: the last user found and the unread matches. */
class FateMatchViewModel : BaseViewModel() {
    val showUserRecord = MutableLiveData<FateMatchRecord?>()
    val fateUnreadCount = MutableLiveData<Int>()
}
