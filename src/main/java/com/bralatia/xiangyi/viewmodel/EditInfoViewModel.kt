/*
 * Declares no members of its own; it only inherits the request helpers of BaseViewModel.
 */
package com.bralatia.xiangyi.viewmodel

class EditInfoViewModel : BaseViewModel()
