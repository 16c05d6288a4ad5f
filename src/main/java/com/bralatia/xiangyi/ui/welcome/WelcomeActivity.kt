/*
 * Picks the first screen from the stored session. A session marked registration-complete goes to
 * MainActivity; anything else, including no session, goes to LoginPageActivity. The welcome page
 * then finishes, so Back does not return to it.
 */
package com.bralatia.xiangyi.ui.welcome

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralatia.xiangyi.ui.login.LoginPageActivity
import com.bralatia.xiangyi.ui.main.MainActivity
import com.bralatia.xiangyi.utils.SessionUtils

/** The launcher: the main page for a completed session, else the login page. */
class WelcomeActivity : AppCompatActivity() {

    /** What an install or wake-up link carries: the inviter's code. */
    class OpenData(var ybCode: String = "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = if (SessionUtils.getRegComplete()) MainActivity::class.java else LoginPageActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}
