/*
 * Gives ViewModelLazy the activity's own store, so each of PublishStateActivity's view models is
 * created once and shared by later lookups from that activity.
 */
package com.bralatia.xiangyi.core.ui.publish

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class StoreProvider(
        private val activity: ComponentActivity
) : Function0<ViewModelStore> {

    override operator fun invoke(): ViewModelStore {
        // View models kept in the activity store survive configuration changes along with the
        // activity.
        return activity.viewModelStore
    }

}
