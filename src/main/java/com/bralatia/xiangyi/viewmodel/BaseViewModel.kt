package com.bralatia.xiangyi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangyi.basic.RequestResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /** Runs the server [call] off the main thread and posts its result to [live]. */
    protected fun <T> request(live: MutableLiveData<RequestResult<T>>, call: () -> RequestResult<T>) {
        viewModelScope.launch(Dispatchers.IO) { live.postValue(call()) }
    }
}
