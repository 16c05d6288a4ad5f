/*
 * Four LiveData holders with no requests of their own; whatever loads the prices sets them, and
 * screens observe them.
 */
package com.bralatia.xiangyi.viewmodel

import androidx.lifecycle.MutableLiveData

/** Call prices in coins a minute: the other user's and one's own. */
class FemaleCallViewModel : BaseViewModel() {
    val audioPrice = MutableLiveData<Int>()
    val videoPrice = MutableLiveData<Int>()
    val myAudioPrice = MutableLiveData<Int>()
    val myVideoPrice = MutableLiveData<Int>()
}
