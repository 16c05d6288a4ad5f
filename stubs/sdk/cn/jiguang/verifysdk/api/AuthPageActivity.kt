// Stand-in for JVerification's auth page: the masked number, the login button and the app's
// custom views, laid out as the config gives them.
package cn.jiguang.verifysdk.api

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

class AuthPageActivity : Activity() {
    lateinit var loginButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JVerificationInterface.page = this
        val config = JVerificationInterface.config
        val root = RelativeLayout(this)
        val column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        column.addView(TextView(this).apply { text = JVerificationInterface.maskedNumber(this@AuthPageActivity); textSize = 30f })
        loginButton = Button(this).apply { text = config.logBtnText; setOnClickListener { JVerificationInterface.onLoginClicked(this@AuthPageActivity) } }
        column.addView(loginButton)
        root.addView(column, RelativeLayout.LayoutParams(-1, -2).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
        for ((view, finish, callback) in config.customViews) {
            view ?: continue
            (view.parent as? ViewGroup)?.removeView(view)
            root.addView(view)
            view.setOnClickListener {
                callback?.onClicked(this, view)
                if (finish) finish()
            }
        }
        setContentView(root)
    }

    override fun onDestroy() {
        if (JVerificationInterface.page == this) JVerificationInterface.page = null
        super.onDestroy()
    }
}
