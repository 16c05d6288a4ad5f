/*
 * Resolves the activity's store on each call rather than once; invoking it before the fragment is
 * attached makes requireActivity throw IllegalStateException.
 */
package com.bralatia.xiangyi.core.ui.message.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the host activity's store, so view models are shared with that activity.
 */
class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
