/*
 * Gives subclasses two ways to run a blocking server call in viewModelScope, so the work is
 * cancelled when the view model is cleared. request posts the whole RequestResult for the screen
 * to inspect, while requestData unpacks a success itself and shows failures as toasts.
 */
package com.bralatia.xiangyi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangyi.basic.RequestResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bralatia.xiangyi.utils.ToastUtils

open class BaseViewModel : ViewModel() {

    /** Runs the server [call] off the main thread and posts its result to [live]. */
    protected fun <T> request(live: MutableLiveData<RequestResult<T>>, call: () -> RequestResult<T>) {
        viewModelScope.launch(Dispatchers.IO) { live.postValue(call()) }
    }

    /** Runs the server [call] off the main thread and posts its data to [live], or shows its error as a toast. */
    protected fun <T> requestData(live: MutableLiveData<T>, call: () -> RequestResult<T>) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { call() }
            // Setting value directly is allowed because this launch returns to the main thread
            // after withContext; a failed result must carry an error for the !!.
            if (result.isSuccess) live.value = result.t else ToastUtils.show(result.error!!.busiMessage)
        }
    }
}
