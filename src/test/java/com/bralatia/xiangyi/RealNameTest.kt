/*
 * Robolectric tests for the real-name and real-person verification screens. realName builds the
 * real-name activity and fills in the name and id number. commitTicked ticks the agreement before
 * committing, so the check starts without the agreement dialog. SessionUtils.rzStyle chooses which
 * check path runs. Outcomes are read from toasts, from whether the page finishes, and from
 * realName and realPerson flags on the server user and in SessionUtils.
 */
package com.bralatia.xiangyi

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bralatia.xiangyi.TestEnv.server
import com.bralatia.xiangyi.TestEnv.waitFor
import com.bralatia.xiangyi.base.dialog.RealSafeDialog
import com.bralatia.xiangyi.helper.AppHelper
import com.bralatia.xiangyi.realname.RealHeadActivity
import com.bralatia.xiangyi.realname.RealNameActivity
import com.bralatia.xiangyi.utils.SessionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RealNameTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun realName(name: String, idCard: String) = Robolectric.buildActivity(RealNameActivity::class.java).setup().get().apply {
        findViewById<EditText>(R.id.edtRealname).setText(name)
        findViewById<EditText>(R.id.edtIDCard).setText(idCard)
    }

    private fun RealNameActivity.commitTicked() {
        findViewById<ImageView>(R.id.iv_agreement).performClick()
        findViewById<TextView>(R.id.btnCommit).performClick()
    }

    @Test
    fun commitStaysOffUntilNameAndEighteenCharacters() {
        // The 17-character id keeps commit disabled; appending one character reaches 18 and
        // enables it, and clearing the name disables it again.
        val page = realName("", "11010519491231002")
        val commit = page.findViewById<TextView>(R.id.btnCommit)
        assertFalse(commit.isEnabled)
        page.findViewById<EditText>(R.id.edtRealname).setText("张三")
        assertFalse(commit.isEnabled)
        page.findViewById<EditText>(R.id.edtIDCard).append("X")
        assertTrue(commit.isEnabled)
        page.findViewById<EditText>(R.id.edtRealname).setText("")
        assertFalse(commit.isEnabled)
    }

    @Test
    fun agreeingInSafetyDialogStartsTheCheckThatPasses() {
        val me = TestEnv.signIn(server.addUser("小明"))
        val page = realName("张三", "11010519491231002X")
        // Without the agreement ticked, committing opens the agreement dialog instead of starting
        // the check.
        page.findViewById<TextView>(R.id.btnCommit).performClick()
        TestEnv.idle()
        val dialog = page.supportFragmentManager.findFragmentByTag("mRealSafeDialog") as RealSafeDialog
        // The dialog's OK ticks the agreement and starts the check, which must succeed and close
        // the page.
        dialog.requireView().findViewById<TextView>(R.id.tv_ok).performClick()
        assertTrue(page.findViewById<ImageView>(R.id.iv_agreement).isSelected)
        waitFor { page.isFinishing }
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast())
        assertTrue(me.realName)
    }

    @Test
    fun aliYunCheckPasses() {
        val me = TestEnv.signIn(server.addUser("小红"))
        SessionUtils.rzStyle = "AliYun"
        val page = realName("李四", "11010519491231002X")
        page.commitTicked()
        waitFor { page.isFinishing }
        assertTrue(me.realName)
        assertTrue(SessionUtils.realName)
    }

    @Test
    fun aliYunCheckTheServerRejectsLeavesTheUserUnverified() {
        val me = TestEnv.signIn(server.addUser("小红"))
        SessionUtils.rzStyle = "AliYun"
        // Clearing first means the waitFor below only sees the check this commit registers.
        server.realChecks.clear()
        realName("李四", "11010519491231002X").commitTicked()
        // the server loses the check before the face result, which waits for the main looper, reaches it
        waitFor(idling = false) { server.realChecks.isNotEmpty() }
        // Dropping the registered check before the queued face result runs makes the server reject
        // that result.
        server.realChecks.clear()
        waitFor { ShadowToast.getTextOfLatestToast() == "实名认证失败" }
        assertFalse(SessionUtils.realName || me.realName)
    }

    @Test
    fun invalidIdNumberFailsAndScreenStays() {
        val me = TestEnv.signIn(server.addUser("小刚"))
        // The number has 18 characters, so commit is enabled, but the server rejects it; the page
        // stays open and the user stays unverified.
        val page = realName("张三", "110105194912310021")
        page.commitTicked()
        waitFor { ShadowToast.getTextOfLatestToast() == "姓名或身份证号码有误" }
        assertFalse(page.isFinishing)
        assertFalse(me.realName)
    }

    @Test
    fun agreementTextOpensTheProtocol() {
        val text = realName("", "").findViewById<TextView>(R.id.tv_agree)
        (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(text) }
        val extras = shadowOf(app).nextStartedActivity.extras!!
        // Any extra holding the protocol address passes, so the test does not depend on the
        // extra's key name.
        assertTrue(extras.keySet().any { extras.get(it) == "https://cdn.sample-app.example/web/rule/real.html" })
    }

    @Test
    fun realPersonCheckOpensByTouchAndPasses() {
        val me = TestEnv.signIn(server.addUser("小美"))
        // openTouch with "RealHead" records a start of the real-person screen, and the next line
        // builds that screen from the recorded intent.
        AppHelper.openTouch("RealHead", activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        val page = Robolectric.buildActivity(RealHeadActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Ticking the agreement first lets commit go straight to the check, which must succeed and
        // mark the user as a real person.
        page.findViewById<ImageView>(R.id.iv_agreement).performClick()
        page.findViewById<TextView>(R.id.btnCommit).performClick()
        waitFor { page.isFinishing }
        assertEquals("真人认证成功", ShadowToast.getTextOfLatestToast())
        assertTrue(me.realPerson)
    }
}
