package com.bralatia.xiangyi.viewmodel

import androidx.lifecycle.MutableLiveData

/** The app-wide view model: what every screen shares about the signed-in user and messages. */
class HuanQueViewModel : BaseViewModel() {
    /** Set to true when new visitors came, so the mine page reloads its visitor count. */
    val refreshVisitorFlag = MutableLiveData<Boolean>()
}
