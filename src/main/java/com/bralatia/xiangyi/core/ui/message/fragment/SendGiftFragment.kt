package com.bralatia.xiangyi.core.ui.message.fragment

import androidx.fragment.app.DialogFragment

/** 送礼; named by CoreEventBusIndex, opened by no screen here. */
class SendGiftFragment : DialogFragment()
