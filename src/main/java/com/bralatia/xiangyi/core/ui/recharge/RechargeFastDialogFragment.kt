package com.bralatia.xiangyi.core.ui.recharge

import androidx.fragment.app.DialogFragment

/** 快捷充值; named by CoreEventBusIndex, opened by no screen here. */
class RechargeFastDialogFragment : DialogFragment()
