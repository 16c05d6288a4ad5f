/*
 * Holds no state or calls beyond those of BaseViewModel.
 */
package com.bralatia.xiangyi.core.ui.message.viewmodel

import com.bralatia.xiangyi.viewmodel.BaseViewModel

class MessageSettingViewModel : BaseViewModel()
