/*
 * Serves the app-wide view models from one private store.
 */
package com.bralatia.xiangyi.manager

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.bralatia.xiangyi.viewmodel.FateMatchViewModel
import com.bralatia.xiangyi.viewmodel.HuanQueViewModel
import com.bralatia.xiangyi.viewmodel.ShareDataViewModel

/** The app-wide view models, kept as long as the app runs. */
object HuanViewModelManager {
    /**
     * The store is never cleared, so each class's instance lives for the whole process.
     * NewInstanceFactory needs a no-argument constructor, and each getter returns the same
     * instance for its class.
     */
    private val provider = ViewModelProvider(ViewModelStore(), ViewModelProvider.NewInstanceFactory())

    val huanQueViewModel: HuanQueViewModel get() = provider.get(HuanQueViewModel::class.java)

    val shareDataViewModel: ShareDataViewModel get() = provider.get(ShareDataViewModel::class.java)

    fun getFateMatchViewModel(): FateMatchViewModel = provider.get(FateMatchViewModel::class.java)
}
