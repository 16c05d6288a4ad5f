/*
 * Supplies the wrapped activity's ViewModelStore through a no-argument function, reading it afresh
 * on every call.
 */
package com.bralatia.xiangyi.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
