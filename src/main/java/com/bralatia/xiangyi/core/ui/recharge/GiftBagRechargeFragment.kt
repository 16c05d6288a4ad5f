package com.bralatia.xiangyi.core.ui.recharge

import androidx.fragment.app.DialogFragment

/** 礼包充值; named by CoreEventBusIndex, opened by no screen here. */
class GiftBagRechargeFragment : DialogFragment()
