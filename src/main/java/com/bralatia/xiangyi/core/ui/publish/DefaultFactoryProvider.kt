/*
 * Gives ViewModelLazy the activity's default factory, alongside StoreProvider, so
 * PublishStateActivity's view models are built as viewModels() would build them.
 */
package com.bralatia.xiangyi.core.ui.publish

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {

    /**
     * The factory is read on each call rather than captured at construction.
     */
    override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory

}
