package com.bralatia.xiangyi.core.ui.recharge

import androidx.fragment.app.DialogFragment

/** 首充; named by CoreEventBusIndex, opened by no screen here. */
class FirstRechargeFragment : DialogFragment()
