package com.bralatia.xiangyi.manager

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.bralatia.xiangyi.viewmodel.FateMatchViewModel
import com.bralatia.xiangyi.viewmodel.HuanQueViewModel
import com.bralatia.xiangyi.viewmodel.ShareDataViewModel

/** The app-wide view models, kept as long as the app runs. */
object HuanViewModelManager {
    private val provider = ViewModelProvider(ViewModelStore(), ViewModelProvider.NewInstanceFactory())

    @get:JvmName("huanQueViewModel")
    val huanQueViewModel: HuanQueViewModel get() = provider.get(HuanQueViewModel::class.java)

    fun getHuanQueViewModel() = huanQueViewModel

    @get:JvmName("shareDataViewModel")
    val shareDataViewModel: ShareDataViewModel get() = provider.get(ShareDataViewModel::class.java)

    fun getShareDataViewModel() = shareDataViewModel

    fun getFateMatchViewModel(): FateMatchViewModel = provider.get(FateMatchViewModel::class.java)
}
