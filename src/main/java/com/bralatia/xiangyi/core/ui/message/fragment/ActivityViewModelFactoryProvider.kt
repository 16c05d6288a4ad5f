/*
 * Returns the host activity's view model factory on each call; requireActivity throws
 * IllegalStateException if the fragment is not attached, so invoke it only while attached.
 */
package com.bralatia.xiangyi.core.ui.message.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the host activity's default factory to match the activity-scoped view model store.
 */
class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
