package com.bralatia.xiangyi.base

import androidx.lifecycle.ViewModel

abstract class BaseVMActivity<VM : ViewModel> : BaseActivity() {

    @get:JvmName("mViewModel")
    val mViewModel: VM by lazy { typedViewModel() }

    fun getMViewModel(): VM = mViewModel
}
