package com.bralatia.xiangyi.core.ui.withdraw

import androidx.fragment.app.Fragment

/** 提现; named by CoreEventBusIndex, opened by no screen here. */
class WithDrawFragment : Fragment()
