package com.bralatia.xiangyi.core.ui.main.dynamic_square

import androidx.fragment.app.Fragment

/** 动态 tab; named by CoreEventBusIndex, opened by no screen here. */
class DynamicTabFragment : Fragment()
