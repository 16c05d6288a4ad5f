package com.bralatia.xiangyi.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider2(
    private val owner: ComponentActivity
) : () -> ViewModelStore {
    /**
     * Returns the activity's own store, so view models share its lifetime.
     */
    override fun invoke(): ViewModelStore = owner.viewModelStore
}
