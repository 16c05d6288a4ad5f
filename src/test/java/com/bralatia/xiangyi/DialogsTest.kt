package com.bralatia.xiangyi

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bralatia.xiangyi.base.dialog.CommonDialogFragmentNew2
import com.bralatia.xiangyi.bean.beans.LoveTreeBean
import com.bralatia.xiangyi.core.ui.message.fragment.MessageRedPacketAttentionFragment
import com.bralatia.xiangyi.ui.fragment.PhoneAndAudioFragment
import com.bralatia.xiangyi.ui.fragment.TreeIntroduceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun commonDialogShowsFilledFieldsAndRunsOkBeforeDismiss() {
        val calls = mutableListOf<String>()
        val dialog = CommonDialogFragmentNew2.create(title = "提示", content = "确定要删除吗？", okText = "好的",
            callback = CommonDialogFragmentNew2.Callback(onOk = { calls += "ok" }, onDismiss = { calls += "dismiss" }))
        dialog.show(activity)
        idle()
        val root = dialog.requireView()
        assertEquals("提示", root.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals("确定要删除吗？", root.findViewById<TextView>(R.id.msgText).text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.sdv_head).visibility)
        root.findViewById<TextView>(R.id.okText).performClick()
        idle()
        assertEquals(listOf("ok", "dismiss"), calls)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun commonDialogHidesEmptyTitleAndOkAndTellsOfTheBackKey() {
        var dismissed = false
        val dialog = CommonDialogFragmentNew2.create(content = "内容", callback = CommonDialogFragmentNew2.Callback(onDismiss = { dismissed = true }))
        dialog.show(activity)
        idle()
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.titleText).visibility)
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.okText).visibility)
        dialog.requireDialog().onBackPressed()
        idle()
        assertTrue(dismissed && !dialog.isAdded)
    }

    @Test
    fun callSheetAndLoveTreeComeBackWhenTheScreenIsRebuilt() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        PhoneAndAudioFragment.newInstance(5).show(screen.get().supportFragmentManager, "call")
        TreeIntroduceFragment.newInstance(0, LoveTreeBean(listOf(LoveTreeBean.Tree()))).show(screen.get().supportFragmentManager, "tree")
        idle()
        val rebuilt = screen.recreate().get().supportFragmentManager
        assertTrue(rebuilt.findFragmentByTag("call") is PhoneAndAudioFragment && rebuilt.findFragmentByTag("tree") is TreeIntroduceFragment)
    }

    @Test
    fun loveTreeShowsPictureOfStepAndCloses() {
        TestEnv.server.files["step0.png"] = TestEnv.png(4, 4)
        TestEnv.server.files["step1.png"] = TestEnv.png(4, 4)
        val base = TestEnv.server.url + "files"
        val tree = LoveTreeBean(listOf(LoveTreeBean.Tree("$base/step0.png"), LoveTreeBean.Tree("$base/step1.png")))
        val dialog = TreeIntroduceFragment.newInstance(1, tree)
        dialog.show(activity.supportFragmentManager, null)
        idle()
        val content = dialog.requireView().findViewById<ImageView>(R.id.iv_tree_content)
        TestEnv.waitFor { content.drawable != null }
        assertTrue(TestEnv.server.fetched.contains("step1.png"))
        assertFalse(TestEnv.server.fetched.contains("step0.png"))
        dialog.requireView().findViewById<View>(R.id.iv_tree_close).performClick()
        idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun redPacketDialogClosesOnPictureTap() {
        val dialog = MessageRedPacketAttentionFragment()
        dialog.show(activity.supportFragmentManager, null)
        idle()
        dialog.requireView().findViewById<View>(R.id.iv_pic).performClick()
        idle()
        assertFalse(dialog.isAdded)
    }
}
