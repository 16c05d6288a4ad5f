package com.bralatia.xiangyi.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider2(
    private val owner: ComponentActivity
) : () -> ViewModelProvider.Factory {
    /**
     * Read on every call, so it reflects the activity's current default factory.
     */
    override fun invoke(): ViewModelProvider.Factory = owner.defaultViewModelProviderFactory
}
