// PLACEHOLDER: replaced at merge
package com.bralatia.xiangyi.core.ui.message.activity

import androidx.appcompat.app.AppCompatActivity

class VisitorActivity : AppCompatActivity()
