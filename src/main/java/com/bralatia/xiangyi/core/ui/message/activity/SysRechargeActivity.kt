package com.bralatia.xiangyi.core.ui.message.activity

import androidx.appcompat.app.AppCompatActivity

/** 系统充值; named by CoreEventBusIndex, opened by no screen here. */
class SysRechargeActivity : AppCompatActivity()
