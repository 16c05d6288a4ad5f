package com.bralatia.xiangyi.core.ui.message.activity

import androidx.appcompat.app.AppCompatActivity

/** 私聊设置; named by CoreEventBusIndex, opened by no screen here. */
class PrivateMessageSettingActivity : AppCompatActivity()
