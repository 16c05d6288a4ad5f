/*
 * Holds the mine tab's red-point flag, which MainActivity observes to show or hide the dot.
 */
package com.bralatia.xiangyi.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** What the main page's tabs share: the red point on the mine tab. */
class MainViewModel : ViewModel() {
    val showMineRedPoint = MutableLiveData<Boolean>()
}
