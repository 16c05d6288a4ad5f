/*
 * Checks the message settings and content screens, each built on its own under Robolectric. The
 * settings tests tap rows of MessageSettingActivity and then read back one of two things: switch
 * states, which must survive destroying and rebuilding the screen, or the screen that each row
 * starts. The other tests seed TestEnv.server with blacklist pairs or image files. They then check
 * what BlackListActivity, MessageGuideActivity and PicContentActivity show or fetch from it.
 */
package com.bralatia.xiangyi

import android.content.Intent
import android.widget.ImageView
import android.widget.ListView
import com.bralatia.xiangyi.TestEnv.server
import com.bralatia.xiangyi.TestEnv.waitFor
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.ui.call.preview.PreviewActivity
import com.bralatia.xiangyi.core.ui.message.activity.ChargeSettingActivity
import com.bralatia.xiangyi.core.ui.message.activity.MessageGuideActivity
import com.bralatia.xiangyi.core.ui.message.activity.MessageSettingActivity
import com.bralatia.xiangyi.core.ui.message.activity.PicContentActivity
import com.bralatia.xiangyi.ui.setting.BlackListActivity
import com.bralatia.xiangyi.ui.setting.FastReplyTxtActivity
import com.bralatia.xiangyi.utils.ScreenUtils
import com.bralatia.xiangyi.widgets.HeaderPageView
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageActivitiesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns the controller rather than the activity, so a test can drive the screen through
     * pause, stop and destroy.
     */
    private fun settings() = Robolectric.buildActivity(MessageSettingActivity::class.java).setup()

    @Test
    fun settingSwitchesKeepTheirStateWhenReopened() {
        val first = settings()
        val shake = first.get().findViewById<ImageView>(R.id.btn_message_shake_off)
        assertTrue(shake.isSelected)
        // Tapping the rows, not the switch images, toggles the shake and inner-message switches.
        first.get().findViewById<android.view.View>(R.id.view_message_shake_remind).performClick()
        first.get().findViewById<android.view.View>(R.id.view_message_inner_dialog).performClick()
        assertFalse(shake.isSelected)
        // Because the first screen is destroyed before the second is built, the read-back state
        // must come from storage, not from the old views.
        first.pause().stop().destroy()
        val again = settings().get()
        assertFalse(again.findViewById<ImageView>(R.id.btn_message_shake_off).isSelected)
        assertFalse(again.findViewById<ImageView>(R.id.btn_inner_message).isSelected)
    }

    @Test
    fun settingEntriesOpenTheirScreens() {
        val activity = settings().get()
        for ((row, screen) in listOf(R.id.view_fast_reply to FastReplyTxtActivity::class.java, R.id.view_black to BlackListActivity::class.java,
            R.id.view_shfi_price to ChargeSettingActivity::class.java, R.id.view_good_face to PreviewActivity::class.java)) {
            activity.findViewById<android.view.View>(row).performClick()
            // nextStartedActivity pops each intent, so every row is checked against only the
            // screen it started.
            assertEquals(screen.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun blackListShowsTheUsersBlockedBySignedInUser() {
        val me = TestEnv.signIn(server.addUser("小明"))
        val blocked = server.addUser("小红")
        // Pairs are blocker to blocked, and only the first has the signed-in user as blocker, so
        // the list must hold just that one name.
        server.blacks += me.userId to blocked.userId
        server.blacks += blocked.userId to server.addUser("小刚").userId
        val list = Robolectric.buildActivity(BlackListActivity::class.java).setup().get().findViewById<ListView>(R.id.list)
        waitFor { list.adapter != null }
        assertEquals(listOf("小红"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
    }

    @Test
    fun guideImageLoadsAtWidthScale() {
        server.files["guide.png"] = TestEnv.png(750, 1500)
        val intent = Intent(app, MessageGuideActivity::class.java).putExtra(MessageGuideActivity.RULE_PIC_URL, server.url + "files/guide.png")
        val view = Robolectric.buildActivity(MessageGuideActivity::class.java, intent).setup().get().findViewById<SubsamplingScaleImageView>(R.id.imageView)
        // The maximum scale must equal the screen width over the image's 750 px width, for example
        // 1080 / 750 = 1.44; computing it the same way keeps the float comparison exact.
        val scale = ScreenUtils.getScreenWidth() / 750f
        assertEquals(scale, view.maxScale)
        waitFor { view.hasImage() }
        // The server's fetch record shows that the image was loaded from the given URL.
        assertTrue(server.fetched.contains("guide.png"))
    }

    @Test
    fun picturePageShowsGivenTitle() {
        val host = Robolectric.buildActivity(MessageSettingActivity::class.java).setup().get()
        // newInstance starts the screen from host, and that started intent is then used to build
        // it.
        PicContentActivity.newInstance(host, server.url + "files/rule.png", "规则说明")
        val page = Robolectric.buildActivity(PicContentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("规则说明", page.findViewById<HeaderPageView>(R.id.header_page).textTitle.text.toString())
        // The queue is empty after popping, so exactly one screen was started.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
