/*
 * Exercises the conversation list on MainActivity's first tab against the test server and IM
 * client. open builds the main screen, takes the MessageFragment under tab0, and waits until the
 * adapter holds the expected rows and both initial loads are done. Rows are addressed by list
 * index after the adapter's headers, and long-press actions go through the
 * ConversationActionFragment dialog. When a test changes IM state directly through the client,
 * reload makes the view model query again.
 */
package com.bralatia.xiangyi

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangyi.TestEnv.server
import com.bralatia.xiangyi.constant.IntentParamKey
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.ui.message.activity.PrivateConversationActivity
import com.bralatia.xiangyi.core.ui.message.activity.SysMsgActivity
import com.bralatia.xiangyi.core.ui.message.activity.VisitorActivity
import com.bralatia.xiangyi.core.ui.message.adapter.ConversationListAdapter
import com.bralatia.xiangyi.core.ui.message.fragment.MessageFragment
import com.bralatia.xiangyi.core.ui.message.viewmodel.ConversationActionViewModel
import com.bralatia.xiangyi.server.User
import com.bralatia.xiangyi.ui.main.MainActivity
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MessageListTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new signed-in user for every test instance, so conversations never carry over between
     * tests.
     */
    private val me: User = TestEnv.signIn(server.addUser("我"))
    private lateinit var activity: MainActivity
    private lateinit var page: MessageFragment
    private val list get() = page.requireView().findViewById<RecyclerView>(R.id.recyclerview)
    private val adapter get() = list.adapter as ConversationListAdapter
    private val client get() = RongIMClient.getInstance()

    /**
     * Each poll advances the main looper's clock by 20 ms before checking, so tasks posted with a
     * delay run while the test waits.
     */
    private fun waitUntil(done: () -> Boolean) = TestEnv.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

    /**
     * Each name becomes a new user who sends one greeting, in the given order, so the last name is
     * the newest sender.
     */
    private fun senders(vararg names: String) = names.map { server.addUser(it).also { u -> server.sendMessage(u.userId, me.userId, "你好") } }

    private fun open(rows: Int) {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until tab0 has a child fragment, then takes the first one as the message page.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("tab0")?.childFragmentManager?.fragments?.isNotEmpty() == true }
        page = activity.supportFragmentManager.findFragmentByTag("tab0")!!.childFragmentManager.fragments[0] as MessageFragment
        // Opening starts two loads (LiveData's version counts from -1); both are waited for, so neither lands after an action.
        waitUntil { adapter.data.size == rows && ReflectionHelpers.callInstanceMethod<Int>(page.mMessageViewModel.conversationListData, "getVersion") >= 1 }
    }

    private fun ids() = adapter.data.map { it.conversation.targetId }
    /**
     * Adapter positions count header views first, so list index 0 sits at headerLayoutCount; the
     * holder must already be laid out, or the !! fails.
     */
    private fun row(index: Int) = list.findViewHolderForAdapterPosition(index + adapter.headerLayoutCount)!!.itemView
    private fun reload() = page.mMessageViewModel.queryDataFlag.setValue(true)

    private fun act(index: Int, action: Int) {
        assertTrue(row(index).performLongClick())
        waitUntil { page.childFragmentManager.findFragmentByTag("ConversationActionFragment") != null }
        (page.childFragmentManager.findFragmentByTag("ConversationActionFragment") as DialogFragment).requireView().findViewById<View>(action).performClick()
        // Idles the main looper so the tapped action's work runs before the caller waits on the
        // list.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun messagesFromAnotherUserShowAsConversationWithUnreadCount() {
        val other = senders("小红")[0]
        open(1)
        assertEquals("小红", row(0).findViewById<TextView>(R.id.tv_name).text.toString())
        // One greeting gives an unread count of 1; a second message raises it to 2 and becomes the
        // shown content.
        assertEquals("1", row(0).findViewById<TextView>(R.id.tv_unread).text.toString())
        server.sendMessage(other.userId, me.userId, "在吗")
        waitUntil { row(0).findViewById<TextView>(R.id.tv_unread).text.toString() == "2" }
        assertEquals("在吗", row(0).findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun pinMovesToTopAndUnpinMovesBack() {
        val (a, b, c) = senders("A", "B", "C").map { "${it.userId}" }
        open(3)
        // Rows run newest first: C, B, A. Pinning A at index 2 gives A, C, B, and the same action
        // on the now-top row unpins it, restoring C, B, A.
        assertEquals(listOf(c, b, a), ids())
        act(2, R.id.tv_top)
        waitUntil { ids() == listOf(a, c, b) }
        act(0, R.id.tv_top)
        waitUntil { ids() == listOf(c, b, a) }
    }

    @Test
    fun deleteRemovesConversationAndNoticeSenderRefuses() {
        senders("A")
        server.push("systemNoticeSender", me.userId, "RC:TxtMsg", "欢迎")
        open(2)
        // The notice row is at index 0 and A's row at index 1, so deleting index 1 leaves only the
        // notice sender.
        act(1, R.id.tv_delete)
        waitUntil { ids() == listOf("systemNoticeSender") }
        // The notice row refuses a long press, so no action dialog opens for it.
        assertFalse(row(0).performLongClick())
        // Requesting the delete through the view model bypasses the refused long press; it must
        // show the refusal toast and leave the row in place.
        ViewModelProvider(activity).get(ConversationActionViewModel::class.java).apply {
            targetId = "systemNoticeSender"
            deleteConversationFlag.value = true
        }
        assertEquals("该消息无法删除", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("systemNoticeSender"), ids())
    }

    @Test
    fun cleaningDeletesOnlyTheGreetsNeverAnswered() {
        val a = senders("A", "B")[0]
        server.push("systemNoticeSender", me.userId, "RC:TxtMsg", "欢迎")
        // Only A gets a reply, so B's greeting stays unanswered.
        server.sendMessage(me.userId, a.userId, "你好呀")
        open(3)
        activity.findViewById<View>(R.id.tv_clean).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the clean removes B alone and keeps the notice row and the answered
        // conversation with A.
        waitUntil { ids() == listOf("systemNoticeSender", "${a.userId}") }
    }

    @Test
    fun visitorHeaderShowsCountAndOpensVisitors() {
        val visitor = server.addUser("访客")
        // 120 visits by one visitor: the badge shows any count above 99 as 99+, while the text
        // gives the full 120.
        repeat(120) { server.visit(visitor.userId, me.userId) }
        open(0)
        val header = list.findViewHolderForAdapterPosition(0)!!.itemView
        val count = header.findViewById<TextView>(R.id.tv_unread_count)
        waitUntil { count.text.toString() == "99+" }
        assertEquals("最近有120人看过你", header.findViewById<TextView>(R.id.tv_content).text.toString())
        (count.parent as View).performClick()
        assertEquals(VisitorActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun strikeUpSwitchSendsTheOppositeState() {
        // Set before opening, so the page shows the strike-up switch that the test waits for.
        me.sex = "Female"
        open(0)
        val switch = page.requireView().findViewById<View>(R.id.con_auto_strike_up)
        waitUntil { switch.visibility == View.VISIBLE }
        assertFalse(switch.isSelected)
        // Each tap sends the opposite of the current state. Off to on adds the user to chatUpOn
        // and shows the matching label; on to off removes the user.
        switch.performClick()
        waitUntil { switch.isSelected }
        assertTrue(me.userId in server.chatUpOn)
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.tv_matching).visibility)
        switch.performClick()
        waitUntil { !switch.isSelected }
        assertFalse(me.userId in server.chatUpOn)
    }

    @Test
    fun rowOpensConversationAndNoticeRowOpensItsNotices() {
        val other = senders("小红")[0]
        server.push("systemNoticeSender", me.userId, "RC:TxtMsg", "欢迎")
        open(2)
        // Row 1 is the greeter, below the notice row at 0, and tapping it opens the private chat
        // with the sender's id.
        row(1).performClick()
        assertEquals("${other.userId}", shadowOf(app).nextStartedActivity.let {
            assertEquals(PrivateConversationActivity::class.java.name, it.component!!.className)
            it.getStringExtra("TargetUserId")
        })
        // 600 ms of wall-clock time passes between the two row taps.
        Thread.sleep(600)
        row(0).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("systemNoticeSender", intent.getStringExtra(IntentParamKey.SYS_MSG_ID.name))
        // Opening the notices must show the welcome text and also clear the notice row's unread
        // count in the list.
        val notices = Robolectric.buildActivity(SysMsgActivity::class.java, intent).setup().get()
        waitUntil { notices.findViewById<android.widget.ListView>(R.id.list).adapter?.getItem(0) == "欢迎" }
        waitUntil { adapter.data[0].conversation.unreadMessageCount == 0 }
    }

    @Test
    fun nextPageStartsBeforeTheOldestUnpinnedRow() {
        val users = senders(*Array(25) { "用户$it" })
        open(20)
        // Pins the oldest sender directly through the client, bypassing the action dialog, then
        // reloads so that row moves to the top.
        client.setConversationToTop(Conversation.ConversationType.PRIVATE, "${users[0].userId}", true, null)
        reload()
        waitUntil { ids().first() == "${users[0].userId}" }
        adapter.loadMoreModule.loadMoreToLoading()
        waitUntil { adapter.data.size == 25 }
        // The expected order is the pinned users[0], then users[24] down to users[1]. All 25
        // appear exactly once, so the next page continued from the oldest unpinned row and not
        // from the pinned one.
        assertEquals(users.reversed().map { "${it.userId}" }.let { listOf(it.last()) + it.dropLast(1) }, ids())
    }

    @Test
    fun titleTapScrollsToTheFirstUnreadRow() {
        val users = senders(*Array(12) { "用户$it" })
        open(12)
        // Clears the unread status of every sender except users[0], the oldest, whose row is last.
        users.drop(1).forEach { client.clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, "${it.userId}", null) }
        reload()
        waitUntil { adapter.data.count { it.conversation.unreadMessageCount > 0 } == 1 }
        val lm = list.layoutManager as LinearLayoutManager
        // The one unread row is below the visible part before the title tap, and the tap must
        // scroll it into view.
        assertTrue(lm.findLastVisibleItemPosition() < 12)
        activity.findViewById<View>(R.id.tv_title).performClick()
        waitUntil { lm.findLastVisibleItemPosition() >= 12 }
    }
}
