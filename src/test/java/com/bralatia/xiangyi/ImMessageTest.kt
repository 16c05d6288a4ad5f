/*
 * Tests how the app reacts to IM events under Robolectric, using the shared test server. Each test
 * sets up users and server-side events, either through TestEnv.server or through post, which calls
 * the HTTP API with a user's token. It then calls connect, so the IM client comes online and the
 * pushes arrive. A bare AppCompatActivity acts as the foreground screen, so dialogs are looked up
 * in its fragment manager and launched screens in its shadow's started-activity queue. Delayed
 * reactions are pinned in time with idleFor, which advances the main looper to a point where the
 * reaction has not happened yet and then to one where it has.
 */
package com.bralatia.xiangyi

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.bralatia.xiangyi.TestEnv.server
import com.bralatia.xiangyi.base.dialog.CommonDialogFragmentNew2
import com.bralatia.xiangyi.bean.ChatUser
import com.bralatia.xiangyi.core.ui.message.activity.PrivateConversationActivity
import com.bralatia.xiangyi.core.ui.task.TaskCenterActivity
import com.bralatia.xiangyi.database.HuanQueDatabase
import com.bralatia.xiangyi.manager.RongCloudManager
import com.bralatia.xiangyi.realname.RealNameActivity
import com.bralatia.xiangyi.server.User
import com.bralatia.xiangyi.viewmodel.PhoneCallViewModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ImMessageTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own freshly added
     * and signed-in user.
     */
    private val me: User = TestEnv.signIn(server.addUser("我"))
    /**
     * Driven to the resumed state; the tests look for dialogs and started screens only on this
     * activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val client get() = RongIMClient.getInstance()

    /**
     * The call-online flag lives outside the test instance, so it is cleared after every test,
     * including one that fails while the flag is set.
     */
    @After
    fun callEnds() = PhoneCallViewModel.commitCallOnline(false)

    /** Posts to the server as [user], as that user's app would. */
    private fun post(user: User, path: String, vararg body: Pair<String, Any>): JsonObject {
        // The token from server.login makes the request act as the given user, and Gson serialises
        // the pairs into one JSON object.
        val request = Request.Builder().url(server.url + path).header("token", server.login(user))
            .post(RequestBody.create(MediaType.get("application/json"), com.google.gson.Gson().toJson(mapOf(*body)))).build()
        // Runs synchronously on the calling thread, and use closes the response; a missing body
        // fails on the !! before parsing.
        return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }

    private fun connect() {
        // There is no completion callback, so readiness is read from the connection status
        // instead.
        RongCloudManager.connectRongCloudServerWithComplete(null, false)
        TestEnv.waitFor { client.currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED }
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due within that
     * span.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Returns null when no fragment has the tag; a fragment of another type makes the cast throw.
     */
    private fun dialog(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
    private fun dialogs() = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()

    /**
     * found is read right after getConversation, so only a result delivered before that call
     * returns is seen; an error or a later callback gives null.
     */
    private fun conversation(id: Long): Conversation? {
        var found: Conversation? = null
        client.getConversation(Conversation.ConversationType.PRIVATE, "$id", object : RongIMClient.ResultCallback<Conversation>() {
            override fun onSuccess(t: Conversation?) { found = t }
            override fun onError(e: RongIMClient.ErrorCode?) {}
        })
        return found
    }

    @Test
    fun newManGetsRedPacketDialogOnCurrentActivityAfterDelay() {
        post(me, "user/completeInfo", "nickname" to "小明", "sex" to "Male")
        connect()
        // At 640 ms after connecting the dialog is still absent, and by 720 ms it is shown, so its
        // delay lies between those two times.
        idleFor(640)
        assertNull(dialog("manDialog"))
        idleFor(80)
        assertEquals("20金币", dialog("manDialog")!!.requireView().findViewById<TextView>(R.id.tv_coins).text.toString())
        assertEquals(20, server.coins[me.userId])
    }

    @Test
    fun exchangedMessagesStoreIntimacyLevelOffMainThread() {
        val other = server.addUser("小红")
        server.sendMessage(other.userId, me.userId, "你好")
        server.sendMessage(me.userId, other.userId, "你好呀")
        connect()
        val dao = HuanQueDatabase.instance.chatUserDao()
        // Each call queries on a new single-thread executor and blocks on the Future, so the DAO
        // is never used from the main thread.
        fun row() = Executors.newSingleThreadExecutor().submit<ChatUser?> { dao.querySingleUser(other.userId, 0) }.get()
        TestEnv.waitFor { row() != null }
        // One message in each direction is expected to give intimacy level 1.
        assertEquals(1, row()!!.intimateLevel)
    }

    @Test
    fun realPersonCheckOpensRealNameAndRealNameCheckShowsDialogOpeningTasks() {
        // The certify id returned by zrAuto is passed straight to zrResult, which completes the
        // real-person check before connecting.
        post(me, "realname/zrResult", "certifyId" to post(me, "realname/zrAuto")["data"].asJsonObject["certifyId"].asString)
        connect()
        // RealNameActivity must not have started by 1460 ms but must have started by 1520 ms; peek
        // leaves the queue untouched, while nextStartedActivity pops from it.
        idleFor(1460)
        assertNull(shadowOf(activity).peekNextStartedActivity())
        idleFor(60)
        assertEquals(RealNameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // This second pair of calls is the real-name check; its result reaches the app, which is
        // already connected, as a CommonDialogFragmentNew2.
        val id = post(me, "realname/smAuto", "realName" to "张三", "idCard" to "11010519491231002X")["data"].asJsonObject["certifyId"].asString
        post(me, "realname/smResult", "certifyId" to id)
        TestEnv.waitFor { dialogs().any { it is CommonDialogFragmentNew2 } }
        val root = dialogs().first { it is CommonDialogFragmentNew2 }.requireView()
        assertEquals("实名认证成功", root.findViewById<TextView>(R.id.titleText).text.toString())
        root.findViewById<TextView>(R.id.okText).performClick()
        assertEquals(TaskCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun visitFateMatchAndAutoStrikeUpPutMessagesIntoConversations() {
        val visitor = server.addUser("访客")
        val fate = server.addUser("有缘人")
        val newcomer = server.addUser("新人")
        // With the user female and auto strike-up on, the newcomer's conversation must end in a
        // message with no unread count, that is, one sent from this side.
        me.sex = "Female"
        server.chatUpOn += me.userId
        // Two visits by the same user, yet the assertion expects a single unread message.
        post(visitor, "user/homeInfo", "userId" to me.userId)
        post(visitor, "user/homeInfo", "userId" to me.userId)
        server.fateMatch(me.userId, fate.userId)
        post(newcomer, "user/completeInfo", "nickname" to "新人", "sex" to "Male")
        connect()
        idleFor(2100)
        assertEquals("我刚看了你的主页" to 1, conversation(visitor.userId)!!.let { it.latestMessage!!.content to it.unreadMessageCount })
        assertEquals("缘分让我们相遇，打个招呼吧", conversation(fate.userId)!!.latestMessage!!.content)
        assertEquals("你好呀" to 0, conversation(newcomer.userId)!!.let { it.latestMessage!!.content to it.unreadMessageCount })
    }

    @Test
    fun greetShowsPredestinationDialogWhoseReplyOpensTheChat() {
        val other = server.addUser("小红").also { server.coins[it.userId] = 1 }
        post(other, "chat/sayHello", "userId" to me.userId)
        connect()
        TestEnv.waitFor { dialog("mPredestinationDialog") != null }
        val root = dialog("mPredestinationDialog")!!.requireView()
        assertEquals("小红", root.findViewById<TextView>(R.id.tv_name).text.toString())
        root.findViewById<TextView>(R.id.tv_ok).performClick()
        // The reply button opens the private chat with the greeter's id, passed as the string
        // extra TargetUserId.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PrivateConversationActivity::class.java.name, intent.component!!.className)
        assertEquals("${other.userId}", intent.getStringExtra("TargetUserId"))
    }

    @Test
    fun noPredestinationDialogDuringCallOrWithYouthPassword() {
        val (a, b) = listOf("A", "B").map { server.addUser(it).also { u -> server.coins[u.userId] = 1 } }
        PhoneCallViewModel.commitCallOnline(true)
        post(a, "chat/sayHello", "userId" to me.userId)
        // Connecting while the call flag is set makes a's greeting arrive during the call.
        connect()
        PhoneCallViewModel.commitCallOnline(false)
        // commit writes the youth password synchronously, before b greets.
        activity.getSharedPreferences("huanque_sp", 0).edit().putString("YoungPsd", "1234").commit()
        post(b, "chat/sayHello", "userId" to me.userId)
        // Waiting for b's conversation proves the greeting arrived; the extra 100 ms gives any
        // delayed dialog time to show before the assertion that none did.
        TestEnv.waitFor { conversation(b.userId) != null }
        idleFor(100)
        assertEquals(emptyList<DialogFragment>(), dialogs())
    }
}
