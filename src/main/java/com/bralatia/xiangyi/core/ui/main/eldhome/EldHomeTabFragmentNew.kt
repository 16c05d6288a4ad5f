package com.bralatia.xiangyi.core.ui.main.eldhome

import androidx.fragment.app.Fragment

/** 首页 tab; named by CoreEventBusIndex, opened by no screen here. */
class EldHomeTabFragmentNew : Fragment()
