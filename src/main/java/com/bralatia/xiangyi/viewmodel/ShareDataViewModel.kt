package com.bralatia.xiangyi.viewmodel

import androidx.lifecycle.MutableLiveData

/** Data the screens hand to each other. */
class ShareDataViewModel : BaseViewModel() {
    /** Whether the user has ticked the agreements on the login page. */
    val agreementSelected = MutableLiveData<Boolean>()
    /** The user just greeted. */
    val greetChangeData = MutableLiveData<Long?>()
}
