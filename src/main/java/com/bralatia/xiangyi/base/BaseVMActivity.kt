/*
 * Activity base whose mViewModel is the ViewModel named by the subclass's type argument, made on
 * first access.
 */
package com.bralatia.xiangyi.base

import androidx.lifecycle.ViewModel

abstract class BaseVMActivity<VM : ViewModel> : BaseActivity() {

    val mViewModel: VM by lazy { typedViewModel() }
}
