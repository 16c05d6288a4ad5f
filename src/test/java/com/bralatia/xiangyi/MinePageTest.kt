/*
 * Robolectric tests for the main page's mine tab and the screens it opens, run against the stub
 * server kept in TestEnv. Each test signs a user in on the server and seeds the server's maps
 * (vipUntil, visits, signIns, coins, voices, invitedBy). It then builds an activity and uses
 * waitFor until the asynchronous loads reach the views, and checks both the views and the server
 * maps afterwards. minePage, text and laidOut are shared helpers for reaching loaded views and
 * RecyclerView rows. The last test uses the chat-user DAO directly on a worker thread instead of
 * going through a screen.
 */
package com.bralatia.xiangyi

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangyi.TestEnv.server
import com.bralatia.xiangyi.TestEnv.waitFor
import com.bralatia.xiangyi.bean.ChatUser
import com.bralatia.xiangyi.bean.beans.QuickVoiceBean
import com.bralatia.xiangyi.bean.beans.SignDetailItem
import com.bralatia.xiangyi.core.ui.dialog.SignInDialog
import com.bralatia.xiangyi.core.ui.greet.GreetSettingActivity
import com.bralatia.xiangyi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangyi.core.ui.level.LevelCenterActivity
import com.bralatia.xiangyi.core.ui.main.dynamic_square.DynamicActivity
import com.bralatia.xiangyi.core.ui.message.activity.VisitorActivity
import com.bralatia.xiangyi.core.ui.recharge.RechargeCenterActivity
import com.bralatia.xiangyi.core.ui.task.TaskCenterActivity
import com.bralatia.xiangyi.core.ui.withdraw.WithdrawActivity
import com.bralatia.xiangyi.database.HuanQueDatabase
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.server.Voice
import com.bralatia.xiangyi.ui.main.MainActivity
import com.bralatia.xiangyi.ui.safe.AuthCenterActivity
import com.bralatia.xiangyi.ui.setting.HelpAndBackActivity
import com.bralatia.xiangyi.ui.setting.SettingActivity
import com.bralatia.xiangyi.core.ui.vip.VipCenterActivity
import com.bralatia.xiangyi.ui.web.WebActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class MinePageTest {
    /**
     * The application's shadow records every activity start, which eachEntryOpensItsScreen reads
     * back one intent at a time.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The main page on its mine tab, once the user's info has loaded. */
    private fun minePage(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { main ->
        main.select(1)
        // select(1) switches to the mine tab; the id label stays empty until the user detail
        // request returns, so waiting on it makes later assertions see loaded data rather than
        // layout defaults.
        waitFor { main.findViewById<TextView>(R.id.tv_user_id).text.isNotEmpty() }
    }

    /**
     * Converts to String so assertEquals compares against plain string literals instead of a
     * CharSequence that would never be equal.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * A RecyclerView only creates child rows during layout, so without this measure and a
     * 1080x1920 layout pass getChildAt(0) would return null.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    @Test
    fun pageShowsUserAndVipCardAndVisitors() {
        val me = TestEnv.signIn(server.addUser("小明"))
        // A VIP expiry three days ahead is expected to show the renewal label and the VIP icon.
        server.vipUntil[me.userId] = LocalDate.now().plusDays(3)
        val visitor = server.addUser("小红")
        // One hundred visits from the same visitor must be shown as "99+", so the count is capped
        // for display rather than printed in full.
        repeat(100) { server.visit(visitor.userId, me.userId) }
        val main = minePage()
        assertEquals("小明", main.text(R.id.tvNickName))
        assertEquals("ID: ${me.userId}", main.text(R.id.tv_user_id))
        assertEquals(2, main.findViewById<LinearLayout>(R.id.ll_small_icon_container).childCount)
        assertEquals("立即续费", main.text(R.id.tv_vip_open))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.iv_vip).visibility)
        assertEquals("99+", main.text(R.id.tv_visitor_count))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.v_mine_red_point).visibility)
    }

    @Test
    fun visitorListShowsLatestFirstAndClearsTheNewCount() {
        val me = TestEnv.signIn(server.addUser("小明"))
        val (a, b) = server.addUser("阿甲") to server.addUser("阿乙")
        // The first added user visits twice and the second once, so the first must head the list
        // with a count of 2.
        listOf(a, b, a).forEach { server.visit(it.userId, me.userId) }
        val list = Robolectric.buildActivity(VisitorActivity::class.java).setup().get().findViewById<ListView>(R.id.list)
        waitFor { list.adapter != null }
        // Each item string has a last double-space-separated segment after the name and count;
        // substringBeforeLast drops it, so "name  count" is compared and the tail is ignored.
        assertEquals(listOf("阿甲  来访2次", "阿乙  来访1次"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as String).substringBeforeLast("  ") })
        // Opening the visitor list must reset the Visit tab's addCount on the server, read here
        // through Api rather than through any view.
        assertEquals(0, Api.userDetail().requireT().userDataTabList!!.single { it.userDataTabType == "Visit" }.addCount)
    }

    @Test
    fun signingInMarksTodayAndASecondSignInIsRefused() {
        val me = TestEnv.signIn(server.addUser("小明"))
        val main = minePage()
        // A new user has no sign-ins, so the title starts at zero days.
        assertEquals("0天", main.text(R.id.tv_sign_in_title))
        main.findViewById<View>(R.id.tv_sign).performClick()
        waitFor { main.text(R.id.tv_sign) == "已签到" }
        assertEquals("1天", main.text(R.id.tv_sign_in_title))
        @Suppress("UNCHECKED_CAST")
        assertTrue((main.findViewById<RecyclerView>(R.id.rv_sign_in).adapter as BaseQuickAdapter<SignDetailItem, *>).data[0].hasSigned)
        // The first sign-in records exactly today's date and credits 10 coins to a user who had
        // none.
        assertEquals(setOf(LocalDate.now()), server.signIns[me.userId])
        assertEquals(10, server.coins[me.userId])
        main.findViewById<View>(R.id.tv_sign).performClick()
        // A second tap on the same day is refused with a toast, and the coin total must stay at
        // 10.
        waitFor { ShadowToast.getTextOfLatestToast() == "今天已经签到过了" }
        assertEquals(10, server.coins[me.userId])
    }

    @Test
    fun signInDialogOpensFromTheCard() {
        val me = TestEnv.signIn(server.addUser("小明"))
        // Seeding today as already signed makes the dialog show one consecutive day and only its
        // acknowledge button.
        server.signIns[me.userId] = mutableSetOf(LocalDate.now())
        val main = minePage()
        main.findViewById<View>(R.id.ctl_sign_in).performClick()
        // Idling lets the fragment transaction commit; before that findFragmentByTag would return
        // null.
        TestEnv.idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("SignInDialog") as SignInDialog
        assertEquals("已连续签到1天", dialog.requireView().findViewById<TextView>(R.id.tv_dialog_sign_days).text.toString())
        assertEquals("知道了", dialog.requireView().findViewById<TextView>(R.id.tv_dialog_sign).text.toString())
    }

    @Test
    fun badInviteCodeShowsTheServerMessageAndABoundOneClosesThePanel() {
        val me = TestEnv.signIn(server.addUser("小明"))
        val inviter = server.addUser("小红")
        val main = minePage()
        val panel = main.findViewById<View>(R.id.fill_invite_code_panel)
        // Entering the user's own id is rejected by the server, and the panel must stay visible so
        // the code can be corrected.
        main.findViewById<EditText>(R.id.et_invite_code).setText("${me.userId}")
        main.findViewById<View>(R.id.tv_bind_code).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "不能填写自己的邀请码" }
        assertEquals(View.VISIBLE, panel.visibility)
        main.findViewById<EditText>(R.id.et_invite_code).setText("${inviter.userId}")
        main.findViewById<View>(R.id.tv_bind_code).performClick()
        // Binding a different user's id hides the panel and records that user as the inviter on
        // the server.
        waitFor { panel.visibility == View.GONE }
        assertEquals(inviter.userId, server.invitedBy[me.userId])
    }

    @Test
    fun eachEntryOpensItsScreen() {
        TestEnv.signIn(server.addUser("小明"))
        val main = minePage()
        val entries = listOf(
            R.id.ll_rz to VipCenterActivity::class.java, R.id.ll_visitor to VisitorActivity::class.java, R.id.mine_qa_panel to HelpAndBackActivity::class.java,
            R.id.fl_dynic to DynamicActivity::class.java, R.id.ll_withdraw to WithdrawActivity::class.java, R.id.user_invite_panel to WebActivity::class.java,
            R.id.ll_user_profile_panel to HomePageActivity::class.java, R.id.mine_setting_panel to SettingActivity::class.java,
            R.id.mine_service_panel to WebActivity::class.java, R.id.user_auth_panel to AuthCenterActivity::class.java,
            R.id.ll_earn_coin to TaskCenterActivity::class.java, R.id.user_level_panel to LevelCenterActivity::class.java,
            R.id.fl_recharge to RechargeCenterActivity::class.java, R.id.mine_greet_panel to GreetSettingActivity::class.java
        )
        // nextStartedActivity pops the oldest recorded start, so every click must start exactly
        // one activity; a click that started none would shift every later comparison or give null.
        for ((entry, screen) in entries) {
            main.findViewById<View>(entry).performClick()
            // component!! requires the started intent to name an explicit class.
            assertEquals(screen.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun rechargeShowsTheStoredBalanceAndPayingAnswersUnpaid() {
        val me = TestEnv.signIn(server.addUser("小明"))
        // The balance is stored only on the server, so the label proves the screen fetched it.
        server.coins[me.userId] = 500
        val activity = Robolectric.buildActivity(RechargeCenterActivity::class.java).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.tv_info).text == "金币余额：500" }
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        // The recharge list is expected to offer three options.
        waitFor { list.adapter!!.itemCount == 3 }
        // Tapping the first option in this environment ends with an unpaid-payment toast, and the
        // balance must stay at 500.
        laidOut(list).getChildAt(0).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "支付未完成" }
        assertEquals(500, server.coins[me.userId])
    }

    @Test
    fun tappingAVoicePlaysItCountingDownAndAgainStopsIt() {
        val me = TestEnv.signIn(server.addUser("小明"))
        val url = server.url + "files/v1.mp3"
        // The seeded voice lasts 5 seconds, matching the 5000 ms registered for the same url
        // below.
        server.voices[me.userId] = mutableListOf(Voice(1, url, 5))
        // ShadowMediaPlayer plays only sources it has media info for; this registers a 5000 ms
        // duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(5000, 0))
        val list = Robolectric.buildActivity(GreetSettingActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rv_list)
        waitFor { list.adapter!!.itemCount == 1 }
        @Suppress("UNCHECKED_CAST")
        val item = (list.adapter as BaseQuickAdapter<QuickVoiceBean, *>).data[0]
        // Lays the list out again on every call so the row reflects the latest bind after play
        // state changes.
        fun row() = laidOut(list).getChildAt(0)
        row().findViewById<View>(R.id.fl_voice).performClick()
        // After 2.5 s of simulated main-looper time the label reads 3s, two whole seconds below
        // the 5 s length.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        assertTrue(item.play)
        assertEquals("3s", row().findViewById<TextView>(R.id.tv_time_count).text.toString())
        // A second tap stops playback, and the label returns to the full 5s.
        row().findViewById<View>(R.id.fl_voice).performClick()
        TestEnv.idle()
        assertEquals(false, item.play)
        assertEquals("5s", row().findViewById<TextView>(R.id.tv_time_count).text.toString())
    }

    @Test
    fun chatUserDaoInsertsQueriesAndRemovesRows() {
        // Every row is marked as a stranger; the second mineUserId groups rows by owner for the
        // queries below.
        fun user(id: Long, mine: Long, name: String) = ChatUser().apply { userId = id; mineUserId = mine; nickname = name; stranger = true }
        val dao = HuanQueDatabase.instance.chatUserDao()
        // Room refuses blocking queries on the main thread, which the test thread is.
        Executors.newSingleThreadExecutor().submit(Callable {
            // The trailing get() blocks until the block ends and rethrows a failed assertion
            // wrapped in ExecutionException, so failures on the worker still fail the test.
            dao.clearChatUser()
            dao.insert(listOf(user(1, 7, "甲"), user(2, 7, "乙"), user(3, 8, "丙")))
            // Inserting id 2 again under owner 7 must replace the earlier row, so owner 7 still
            // has two rows and the nickname is updated.
            dao.insert(user(2, 7, "乙2"))
            assertEquals(listOf(1L, 2L), dao.queryAllFriendsByList(7, 10, 0).map { it.userId }.sorted())
            // With arguments 7, 1, 1 only id 2 is expected, the second of owner 7's rows.
            assertEquals(listOf(2L), dao.queryAllFriendsByList(7, 1, 1).map { it.userId })
            assertEquals("乙2", dao.querySingleUser(2, 7)!!.nickname)
            assertTrue(dao.querySingleUser(2, 7)!!.stranger)
            // Id 1 is excluded because it belongs to owner 7, not owner 8.
            assertEquals(listOf(3L), dao.queryUsers(listOf(1L, 3L), 8).map { it.userId })
            dao.removeSingleChatUser(1)
            assertEquals(null, dao.querySingleUser(1, 7))
        }).get()
    }
}
