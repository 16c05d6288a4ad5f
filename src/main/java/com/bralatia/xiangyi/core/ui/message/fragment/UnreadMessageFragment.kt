package com.bralatia.xiangyi.core.ui.message.fragment

import androidx.fragment.app.Fragment

/** 未读消息; named by CoreEventBusIndex, opened by no screen here. */
class UnreadMessageFragment : Fragment()
