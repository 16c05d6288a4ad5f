package com.bralatia.xiangyi.core.ui.vip

import androidx.fragment.app.DialogFragment

/** 会员中心弹窗; named by CoreEventBusIndex, opened by no screen here. */
class VipCenterDialogFragment : DialogFragment()
