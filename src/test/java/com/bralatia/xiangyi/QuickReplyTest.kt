/*
 * Robolectric tests for managing saved quick-reply texts and for the private chat page's
 * quick-reply sheet, call sheet and intimacy entry. meWith signs a user in and seeds that user's
 * texts on the stub server, and chat opens a conversation with another server user. The click
 * extension taps a view and idles so dialogs and fragment transactions settle before the next
 * lookup. dialog finds a DialogFragment by tag and gives null once it is gone. Results are checked
 * in the views and in server maps such as greetTexts and fetched.
 */
package com.bralatia.xiangyi

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangyi.TestEnv.idle
import com.bralatia.xiangyi.TestEnv.server
import com.bralatia.xiangyi.TestEnv.waitFor
import com.bralatia.xiangyi.core.ui.message.activity.PrivateConversationActivity
import com.bralatia.xiangyi.server.GreetText
import com.bralatia.xiangyi.server.User
import com.bralatia.xiangyi.ui.fragment.PhoneAndAudioFragment
import com.bralatia.xiangyi.ui.setting.FastReplyTxtActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuickReplyTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads tv_content of every adapter position; !! fails if a row has not been bound yet.
     */
    private fun texts(rv: RecyclerView) = (0 until (rv.adapter?.itemCount ?: 0)).map {
        rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_content).text.toString()
    }

    private fun meWith(vararg texts: String) = TestEnv.signIn(server.addUser("阿明")).also { me ->
        server.greetTexts[me.userId] = texts.mapIndexed { i, t -> GreetText(i + 1L, t) }.toMutableList()
    }

    private fun chat(her: User) = Robolectric.buildActivity(PrivateConversationActivity::class.java,
        Intent(app, PrivateConversationActivity::class.java).putExtra("TargetUserId", "${her.userId}")).setup().get()

    private fun FragmentActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    @Test
    fun emptyListThenATextAddedThroughTheDialog() {
        val me = meWith()
        val page = Robolectric.buildActivity(FastReplyTxtActivity::class.java).setup().get()
        val rv = page.findViewById<RecyclerView>(R.id.rv)
        // With no stored texts, the empty group must show and the content group stay hidden.
        waitFor { page.findViewById<View>(R.id.group_empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, page.findViewById<View>(R.id.group_content).visibility)
        assertEquals("暂无常用语,快点击下方按钮编辑吧", page.findViewById<TextView>(R.id.tv_empty).text)

        // The empty-state action is what opens the text input dialog.
        page.window.decorView.click(R.id.tv_emptyaction)
        val input = page.dialog("GreetTextInputFragment")!!.requireView()
        // Saving an empty input only shows a toast; the dialog stays open and nothing is stored.
        input.click(R.id.tv_save)
        assertEquals("请输入常用语", ShadowToast.getTextOfLatestToast())
        assertTrue(page.dialog("GreetTextInputFragment")!!.isAdded && server.greetTexts[me.userId].isNullOrEmpty())

        input.findViewById<EditText>(R.id.et_content).setText("你好呀")
        input.click(R.id.tv_save)
        // A non-empty save closes the dialog and reloads the list from the server.
        waitFor { rv.adapter!!.itemCount == 1 && page.dialog("GreetTextInputFragment") == null }
        assertEquals(listOf("你好呀"), texts(rv))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.group_content).visibility)
        assertEquals(listOf("你好呀"), server.greetTexts[me.userId]!!.map { it.content })
    }

    @Test
    fun deletingATextReloadsWithoutIt() {
        val me = meWith("在吗", "晚安")
        val page = Robolectric.buildActivity(FastReplyTxtActivity::class.java).setup().get()
        val rv = page.findViewById<RecyclerView>(R.id.rv)
        waitFor { rv.adapter!!.itemCount == 2 }
        assertEquals(listOf("在吗", "晚安"), texts(rv))
        // Deleting the first row must remove it on the server and reload the list with only the
        // second text.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.click(R.id.tv_delete)
        waitFor { rv.adapter!!.itemCount == 1 }
        assertEquals(listOf("晚安"), texts(rv))
        assertEquals(listOf("晚安"), server.greetTexts[me.userId]!!.map { it.content })
    }

    @Test
    fun theSheetsTabsAndAChosenReplyFillingTheInput() {
        meWith("在吗")
        val page = chat(server.addUser("小美", "Female"))
        page.window.decorView.click(R.id.tv_fast_reply)
        val sheet = page.dialog("FastReplyFragment")!!
        val add = sheet.requireView().findViewById<View>(R.id.tv_add)
        // Finds a tab by its visible title text and taps the first match.
        fun tab(title: String) = ArrayList<View>().also { sheet.requireView().findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }[0].performClick().also { idle() }
        tab("热聊话题")
        // The add button is hidden on the topics tab and shown on the saved-texts tab.
        assertEquals(View.INVISIBLE, add.visibility)
        tab("常用语")
        assertEquals(View.VISIBLE, add.visibility)

        // "f0" is the tag of the sheet's first-page child fragment, whose root view is the list.
        val rv = sheet.childFragmentManager.findFragmentByTag("f0")!!.requireView() as RecyclerView
        waitFor { rv.findViewHolderForAdapterPosition(0) != null }
        // Choosing a reply copies it into the chat input and closes the sheet.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals("在吗", page.findViewById<EditText>(R.id.et_input).text.toString())
        assertNull(page.dialog("FastReplyFragment"))
    }

    @Test
    fun theCallSheetLeadsToThePriceDialogForVideoAndAudio() {
        meWith()
        // Both permissions are granted up front so the call flow does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val page = chat(server.addUser("小美", "Female"))
        // Video runs first, then audio. Each pass opens the call sheet, picks the type, confirms
        // the alert, and expects the price dialog's "video" argument to match.
        for ((button, video) in listOf(R.id.cl_video to true, R.id.cl_audio to false)) {
            page.window.decorView.click(R.id.tv_call)
            page.dialog("PhoneAndAudioFragment")!!.requireView().click(button)
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            val price = page.dialog("FemaleCallFragment")!!
            assertEquals(video, price.requireArguments().getBoolean("video"))
            // Dismissing the dialog before the next pass makes the next lookup find a newly opened
            // one.
            price.dismiss()
            idle()
        }
    }

    @Test
    fun theCallSheetWithoutTargetDoesNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // With 0 as the argument the sheet has no target, so none of its buttons may open an alert
        // or close the sheet.
        val sheet = PhoneAndAudioFragment.newInstance(0)
        sheet.show(activity.supportFragmentManager, null)
        idle()
        listOf(R.id.cl_video, R.id.cl_audio, R.id.tv_cancel).forEach { sheet.requireView().click(it) }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(sheet.isAdded)
    }

    @Test
    fun theIntimacyEntryShowsTheLoveTreeAtThePairsStep() {
        val me = meWith()
        val her = server.addUser("小美", "Female")
        // Three messages in each direction give six, which the entry must show as an intimacy of
        // 6.
        repeat(3) { server.sendMessage(me.userId, her.userId, "hi"); server.sendMessage(her.userId, me.userId, "hi") }
        // Storing the step-1 tree image lets the test check that opening the dialog at step 1
        // fetches it from the server.
        server.files["love_tree_1.png"] = TestEnv.png(4, 4)
        val page = chat(her)
        val entry = page.findViewById<TextView>(R.id.tv_intimacy)
        waitFor { entry.text == "亲密度 6" }
        entry.performClick()
        idle()
        assertEquals(1, page.dialog("TreeIntroduceFragment")!!.requireArguments().getInt("step"))
        waitFor { server.fetched.contains("love_tree_1.png") }
    }
}
