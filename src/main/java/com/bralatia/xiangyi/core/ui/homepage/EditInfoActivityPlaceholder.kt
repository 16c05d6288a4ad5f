// PLACEHOLDER: replaced at merge
package com.bralatia.xiangyi.core.ui.homepage

class EditInfoActivity : android.app.Activity()
