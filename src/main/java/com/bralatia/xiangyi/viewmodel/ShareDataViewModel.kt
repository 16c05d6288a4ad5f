package com.bralatia.xiangyi.viewmodel

import androidx.lifecycle.MutableLiveData

/** Data the screens hand to each other. */
class ShareDataViewModel : BaseViewModel() {
    /** The user just greeted. */
    val greetChangeData = MutableLiveData<Long?>()
}
