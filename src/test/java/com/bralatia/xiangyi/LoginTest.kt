/*
 * Walks through the login flows under Robolectric. Each test builds a page and taps its views,
 * then follows the chain of started screens through opened, which takes the next started intent,
 * checks its target and builds that screen from it. The shared TestEnv.server holds the accounts,
 * SMS codes and registration flags that the assertions read back. sim decides whether the phone
 * button leads to the one-tap page or to SMS login. A random number for each test instance keeps
 * lookups by phone apart on the shared server.
 */
package com.bralatia.xiangyi

import android.app.AlertDialog
import android.content.Intent
import android.telephony.TelephonyManager
import android.widget.EditText
import cn.jiguang.verifysdk.api.AuthPageActivity
import com.bralatia.xiangyi.TestEnv.idle
import com.bralatia.xiangyi.TestEnv.server
import com.bralatia.xiangyi.TestEnv.waitFor
import com.bralatia.xiangyi.bean.events.LoginErrorEvent
import com.bralatia.xiangyi.database.table.Session
import com.bralatia.xiangyi.ui.login.FillInformationActivity
import com.bralatia.xiangyi.ui.login.LoginPageActivity
import com.bralatia.xiangyi.ui.login.PhoneLoginActivity
import com.bralatia.xiangyi.ui.login.PhoneNumBindActivity
import com.bralatia.xiangyi.ui.main.MainActivity
import com.bralatia.xiangyi.ui.welcome.PrivateFragment
import com.bralatia.xiangyi.ui.welcome.WelcomeActivity
import com.bralatia.xiangyi.utils.SessionUtils
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()

    init {
        // the login page's strip animates without end: frames wait for the clock to move
        ShadowChoreographer.setPaused(true)
    }
    /**
     * The prefix plus a three-digit suffix gives an 11-digit number such as 13800138512; a new one
     * is drawn for each test instance.
     */
    private val phone = "13800138" + (100..999).random()

    /**
     * READY sends the phone button to the one-tap page and ABSENT sends it to SMS login; the line
     * number is set in both cases.
     */
    private fun sim(ready: Boolean) = shadowOf(app.getSystemService(TelephonyManager::class.java)).run {
        setSimState(if (ready) TelephonyManager.SIM_STATE_READY else TelephonyManager.SIM_STATE_ABSENT)
        setLine1Number(phone)
    }

    /** The login page; the phone button ignores a tap within 500 ms of the last one, which may be an earlier test's. */
    private fun loginScreen() = Robolectric.buildActivity(LoginPageActivity::class.java).setup().also { idle(); Thread.sleep(500) }
    private fun loginPage() = loginScreen().get()

    /** Waits for the next started screen, which must be [screen], and opens it. */
    private fun <T : android.app.Activity> opened(screen: Class<T>): T {
        // Waits on the application's queue, so a screen started from any activity is seen.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // Pops the intent, so each call sees only the next screen.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        // Built from the intent that was actually started, so its extras reach the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /**
     * Ticks the agreement box. The first WeChat test leaves it unticked and gets the agreement
     * prompt instead.
     */
    private fun LoginPageActivity.tick() = findViewById<android.view.View>(R.id.iv_agreement).performClick()

    @Test
    fun newUserLogsInWithOneTapFillsTheFormAndReachesMainPage() {
        sim(true)
        val page = loginPage()
        page.tick()
        page.findViewById<android.view.View>(R.id.iv_login_phone).performClick()
        // For a new user, tapping one-tap login leads to the profile form rather than the main
        // page.
        opened(AuthPageActivity::class.java).loginButton.performClick()
        val form = opened(FillInformationActivity::class.java)
        form.findViewById<EditText>(R.id.et_nickname).setText("小美")
        form.findViewById<android.view.View>(R.id.tv_submit).performClick()
        opened(MainActivity::class.java)
        // single fails if no user, or more than one, has this test's number.
        val user = server.users.values.single { it.phone == phone }
        assertEquals("小美", user.nickname)
        // Registration must be complete both on the server and in the local session.
        assertTrue(user.regComplete && SessionUtils.getRegComplete())
    }

    @Test
    fun theStripAndTheAuthPagesAvatarsStopWithThePage() {
        sim(true)
        val screen = loginScreen()
        screen.get().tick()
        screen.get().findViewById<android.view.View>(R.id.iv_login_phone).performClick()
        val avatar = opened(AuthPageActivity::class.java).findViewById<android.view.View>(R.id.iv_avater1)
        val strip = screen.get().findViewById<android.view.View>(R.id.ll_scroll)
        // Only the login page is taken down, while the auth page holding the avatar stays alive,
        // yet both animations must stop.
        screen.pause().stop().destroy()
        // Reads the strip's vertical offset and the avatar's horizontal scale, the two values the
        // animations change.
        val moved = { listOf(strip.translationY, avatar.scaleX) }
        val then = moved()
        repeat(50) { idle() } // frame by frame, so that an animation starting late still moves
        assertEquals(then, moved())
    }

    @Test
    fun launcherOpensMainPageForCompletedSessionElseLogin() {
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        assertEquals(LoginPageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // A saved session with regComplete set sends the next launch to the main page instead of
        // the login page.
        SessionUtils.saveSession(Session(1L, "t", regComplete = true))
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun weChatLoginReachesMainPage() {
        val user = server.addUser("阿强")
        // The server user is bound to this open id and phone and marked fully registered, so the
        // login can skip the profile form.
        user.openId = "o-$phone"
        user.phone = phone
        user.regComplete = true
        // The same open id is stored under wx_open_id in the default MMKV.
        MMKV.defaultMMKV().encode("wx_open_id", "o-$phone")
        val page = loginPage()
        // The agreement was not ticked, so tapping WeChat shows the PrivateFragment prompt, and
        // agreeing continues the login.
        page.findViewById<android.view.View>(R.id.iv_login_wechat).performClick()
        idle()
        val ask = page.supportFragmentManager.findFragmentByTag("mPrivateFragment") as PrivateFragment
        ask.requireView().findViewById<android.view.View>(R.id.tv_agree).performClick()
        opened(MainActivity::class.java)
        assertTrue(page.isFinishing)
    }

    @Test
    fun withoutOneTapPhoneButtonOpensSmsLoginWhichChecksTheCode() {
        sim(false)
        val page = loginPage()
        page.tick()
        page.findViewById<android.view.View>(R.id.iv_login_phone).performClick()
        val sms = opened(PhoneLoginActivity::class.java)
        sms.findViewById<EditText>(R.id.et_phone).setText(phone)
        sms.findViewById<android.view.View>(R.id.tv_send_code).performClick()
        waitFor { server.smsCodes[phone] != null }
        // Picks a code that is certain to be wrong: 000000, unless that is the real code, in which
        // case 111111.
        sms.findViewById<EditText>(R.id.et_code).setText("000000".takeIf { it != server.smsCodes[phone] } ?: "111111")
        sms.findViewById<android.view.View>(R.id.tv_login).performClick()
        // The wrong code is refused with a toast. The real code then leads this new number to the
        // profile form.
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        sms.findViewById<EditText>(R.id.et_code).setText(server.smsCodes[phone])
        sms.findViewById<android.view.View>(R.id.tv_login).performClick()
        opened(FillInformationActivity::class.java)
    }

    @Test
    fun thirdThinkAgainOfUnboundWeChatUserSwitchesToSmsBinding() {
        sim(true)
        // This open id belongs to no server user, so the WeChat login has no bound account.
        MMKV.defaultMMKV().encode("wx_open_id", "o-new-$phone")
        val page = loginPage()
        page.tick()
        page.findViewById<android.view.View>(R.id.iv_login_wechat).performClick()
        val auth = opened(AuthPageActivity::class.java)
        // Each round taps login on the auth page, then the alert's negative button. After the
        // third refusal the app switches to phone binding.
        repeat(3) {
            auth.loginButton.performClick()
            idle()
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            idle()
        }
        opened(PhoneNumBindActivity::class.java)
    }

    @Test
    fun loginErrorEventEnablesBothButtons() {
        // Both buttons are disabled by hand. The posted LoginErrorEvent must have re-enabled them
        // by the time post returns, without closing the page.
        val page = loginPage()
        page.findViewById<android.view.View>(R.id.iv_login_wechat).isEnabled = false
        page.findViewById<android.view.View>(R.id.iv_login_phone).isEnabled = false
        EventBus.getDefault().post(LoginErrorEvent())
        assertTrue(page.findViewById<android.view.View>(R.id.iv_login_wechat).isEnabled)
        assertTrue(page.findViewById<android.view.View>(R.id.iv_login_phone).isEnabled)
        assertFalse(page.isFinishing)
    }
}
