// PLACEHOLDER: replaced at merge
package com.bralatia.xiangyi.core.ui.level

class LevelCenterActivity : android.app.Activity()
