/*
 * Fragment counterpart with a lazily made mViewModel and an empty showLoadState hook where
 * subclasses show a NetState.
 */
package com.bralatia.xiangyi.base

import androidx.lifecycle.ViewModel
import com.bralatia.xiangyi.basic.NetState

abstract class BaseVMFragment<VM : ViewModel> : BaseFragment() {

    val mViewModel: VM by lazy { typedViewModel() }

    open fun showLoadState(state: NetState) {}
}
