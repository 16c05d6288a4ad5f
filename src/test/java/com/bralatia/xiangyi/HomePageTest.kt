/*
 * Robolectric tests of HomePageActivity run against TestEnv's fake server. Each test signs a user
 * in and seeds server state such as users, profiles, coins, blocks, files or posts. It then opens
 * the page through open(), taps views, and checks the shown texts, the screens started and the
 * records the server kept. Small helpers read page views, open the more menu, confirm the latest
 * dialog and take the next started intent from the shadow application; that intent queue makes the
 * order of those calls matter. One test swaps in DecodingIntoBitmapFactory for BitmapFactory so
 * that Fresco can decode cover images.
 */
package com.bralatia.xiangyi

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangyi.TestEnv.server
import com.bralatia.xiangyi.TestEnv.waitFor
import com.bralatia.xiangyi.constant.IntentParamKey
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.ui.homepage.EditInfoActivity
import com.bralatia.xiangyi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangyi.core.ui.level.LevelCenterActivity
import com.bralatia.xiangyi.core.ui.main.dynamic_square.DynamicActivity
import com.bralatia.xiangyi.core.ui.message.activity.PrivateConversationActivity
import com.bralatia.xiangyi.server.Post
import com.bralatia.xiangyi.server.Profile
import com.bralatia.xiangyi.server.User
import com.bralatia.xiangyi.ui.image.ImageActivity
import com.bralatia.xiangyi.ui.report.ReportActivity
import com.bralatia.xiangyi.widgets.HeaderPageView
import com.bralatia.xiangyi.widgets.bgabanner.BGABanner
import com.facebook.drawee.view.SimpleDraweeView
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    /**
     * The application is used both to build intents and, through its shadow, to read which
     * activities the page started.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds and resumes the page for the user, then waits until the header shows the nickname, so
     * callers get a page whose profile load has already arrived.
     */
    private fun open(user: User): HomePageActivity {
        val intent = Intent(app, HomePageActivity::class.java).putExtra("UserId", user.userId)
        return Robolectric.buildActivity(HomePageActivity::class.java, intent).setup().get().also { page ->
            waitFor { page.text(R.id.tv_user_name) == user.nickname }
        }
    }

    private fun HomePageActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun HomePageActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Tapping the more button creates the popup, and the item is then looked up in mpopWindow.
     * Call it again after each action to read the menu's current text.
     */
    private fun HomePageActivity.menu(item: Int) = findViewById<View>(R.id.iv_more).performClick().let { mpopWindow!!.contentView.findViewById<TextView>(item) }
    private fun confirm() = (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    /**
     * nextStartedActivity takes the next queued intent, so calls must follow the order in which
     * the page starts screens. If nothing was started, the call fails. The returned intent is used
     * for its extras or to build the started screen.
     */
    private fun started(screen: Class<*>) = shadowOf(app).nextStartedActivity.also { assertEquals(screen.name, it.component!!.className) }

    @Test
    fun otherUsersPageShowsProfileAndActions() {
        TestEnv.signIn(server.addUser("阿明"))
        val her = server.addUser("小美", "Female")
        server.profiles[her.userId] = Profile(city = "杭州", age = 25, realPerson = "True", userLevel = 25, charmLevel = 60,
            coverInfos = listOf(server.url + "files/a.png", server.url + "files/b.png"))
        val page = open(her)
        // City and age are joined with a full-width bar and the 岁 suffix.
        assertEquals("杭州｜25岁", page.text(R.id.tv_ip_content))
        assertEquals("真人已认证", page.text(R.id.tv_real_person))
        // The seeded profile leaves the real-name field at its default, which the page shows as
        // not verified.
        assertEquals("实名未认证", page.text(R.id.tv_real_name))
        // Badges are checked by the resource each drawable was created from: user level 25 gives
        // person_level3 and charm level 60 gives person_level_ml7.
        assertEquals(R.mipmap.person_level3, shadowOf(page.findViewById<ImageView>(R.id.iv_iv_left_level).drawable).createdFromResId)
        assertEquals(R.mipmap.person_level_ml7, shadowOf(page.findViewById<ImageView>(R.id.iv_right_level).drawable).createdFromResId)
        val banner = page.findViewById<BGABanner>(R.id.bga_banner)
        // Two covers give banner pages 0 and 1 only, and the thumbnail list has the same two
        // items.
        assertTrue(banner.getItemView(1) != null && banner.getItemView(2) == null)
        assertEquals(2, page.findViewById<RecyclerView>(R.id.rv_banner).adapter!!.itemCount)
        assertTrue(listOf(R.id.iv_accost_action, R.id.iv_private_chat_action, R.id.iv_more, R.id.bottom_operate_container).all { page.shown(it) })
        assertTrue(!page.shown(R.id.iv_edit) && !page.shown(R.id.tv_black_status))
    }

    @Test
    fun userIdTapWithoutAProfileCopiesNothing() {
        TestEnv.signIn(server.addUser("阿明"))
        val intent = Intent(app, HomePageActivity::class.java).putExtra("UserId", 987654321L) // no such user: no profile comes
        val page = Robolectric.buildActivity(HomePageActivity::class.java, intent).setup().get()
        page.findViewById<View>(R.id.tv_user_id).performClick()
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun infoSectionsFollowEachLoad() {
        TestEnv.signIn(server.addUser("阿明"))
        val page = open(server.addUser("小美", "Female"))
        // homeInfoBean is the view model's LiveData. The same object is changed and set back as
        // its value, and the page's observer handles that at once on this main thread, so
        // visibility can be read right after each assignment.
        val profile = page.mHomePageViewModel.homeInfoBean
        // The ids are kept before the list is emptied, because apply changes the held object
        // itself.
        val ids = profile.value!!.extInfos1
        profile.value = profile.value!!.apply { extInfos1 = emptyList() }
        assertFalse(page.shown(R.id.ll_info_1))
        profile.value = profile.value!!.apply { extInfos1 = ids }
        assertTrue(page.shown(R.id.ll_info_1))
    }

    @Test
    @Config(shadows = [DecodingIntoBitmapFactory::class])
    fun coverPhotosShowInTheBanner() {
        TestEnv.signIn(server.addUser("阿明"))
        val her = server.addUser("小美", "Female")
        // Both covers are real 8 by 8 images, the second encoded as jpg, so Fresco has data to
        // decode.
        server.files["c1.png"] = TestEnv.png(8, 8)
        server.files["c2.jpg"] = TestEnv.png(8, 8, "jpg")
        server.profiles[her.userId] = Profile(coverInfos = listOf(server.url + "files/c1.png", server.url + "files/c2.jpg"))
        ShadowChoreographer.setPaused(true) // the banner pages on by itself: frames come only as the looper idles
        val page = open(her)
        // Robolectric adds the window hidden, so no picture would attach; it is shown as on a device
        ReflectionHelpers.callInstanceMethod<Unit>(page.window.decorView.parent, "handleAppVisibility", ClassParameter.from(Boolean::class.java, true))
        val banner = page.findViewById<BGABanner>(R.id.bga_banner)
        // Passes once both banner pages hold a decoded image in their drawee hierarchy.
        waitFor { (0..1).all { banner.getItemView(it)!!.findViewById<SimpleDraweeView>(R.id.anchorPicture).hierarchy.hasImage() } }
    }

    @Test
    fun ownPageHidesMenuAndOpensEditAndLevels() {
        val me = TestEnv.signIn(server.addUser("阿明"))
        val page = open(me)
        // On one's own page the edit button replaces the more menu, and the bottom action bar is
        // gone.
        assertTrue(page.shown(R.id.iv_edit) && !page.shown(R.id.iv_more) && !page.shown(R.id.bottom_operate_container))
        page.findViewById<View>(R.id.iv_edit).performClick()
        started(EditInfoActivity::class.java)
        page.findViewById<View>(R.id.charm_level_panel).performClick()
        // Each started call consumes one intent: the edit screen first, then the level center,
        // which opens on the Charm tab.
        assertEquals("Charm", started(LevelCenterActivity::class.java).getStringExtra(IntentParamKey.TAB_TYPE.name))
    }

    @Test
    fun greetSpendsACoinAndFailsAtZero() {
        val me = TestEnv.signIn(server.addUser("阿明"))
        server.coins[me.userId] = 1
        val her = server.addUser("小美", "Female")
        val page = open(her)
        page.findViewById<View>(R.id.iv_accost_action).performClick()
        // The greet button hides once the greeting has gone through. By then the server holds zero
        // coins and records the pair as sender to target.
        waitFor { !page.shown(R.id.iv_accost_action) }
        assertEquals(0, server.coins[me.userId])
        assertTrue(me.userId to her.userId in server.greets)

        // A second user on a new page: with zero coins the greeting fails and the balance fragment
        // appears with a toast, while the coin count stays at zero.
        val next = open(server.addUser("小丽", "Female"))
        next.findViewById<View>(R.id.iv_accost_action).performClick()
        waitFor { next.supportFragmentManager.findFragmentByTag("BalanceNotEnoughFragment") != null }
        assertEquals("搭讪需消耗1金币，您的金币不足啦", ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.coins[me.userId])
    }

    @Test
    fun blockingAfterConfirmAndUnblockingChangeTheBottomBar() {
        val me = TestEnv.signIn(server.addUser("阿明"))
        val her = server.addUser("小美", "Female")
        val page = open(her)
        page.menu(R.id.tv_delete).also { assertEquals("拉黑", it.text) }.performClick()
        // Before the confirm, the tap has only opened the dialog, so the bottom bar is still
        // shown.
        assertTrue(page.shown(R.id.bottom_operate_container))
        confirm()
        waitFor { page.shown(R.id.tv_black_status) }
        assertEquals("已添加至黑名单，不能进行互动", page.text(R.id.tv_black_status))
        // server.blacks holds pairs as blocker to blocked.
        assertTrue(!page.shown(R.id.bottom_operate_container) && me.userId to her.userId in server.blacks)

        // The menu now offers to unblock. Confirming removes the pair and brings the bottom bar
        // back.
        page.menu(R.id.tv_delete).also { assertEquals("取消拉黑", it.text) }.performClick()
        confirm()
        waitFor { page.shown(R.id.bottom_operate_container) }
        assertTrue(!page.shown(R.id.tv_black_status) && me.userId to her.userId !in server.blacks)
    }

    @Test
    fun blockByTheOtherSideShowsOnThePage() {
        val me = TestEnv.signIn(server.addUser("阿明"))
        val her = server.addUser("小美", "Female")
        // Seeding her to me means she blocked the signed-in user. The page shows that with its own
        // notice and no bottom bar.
        server.blacks += her.userId to me.userId
        val page = open(her)
        waitFor { page.shown(R.id.tv_black_status) }
        assertEquals("已被对方添加至黑名单，不能进行互动", page.text(R.id.tv_black_status))
        assertTrue(!page.shown(R.id.bottom_operate_container))
    }

    @Test
    fun chatAndReportOpenWithTheUserId() {
        val me = TestEnv.signIn(server.addUser("阿明"))
        val her = server.addUser("小美", "Female")
        val page = open(her)
        page.findViewById<View>(R.id.iv_private_chat_action).performClick()
        val chat = started(PrivateConversationActivity::class.java)
        // The chat screen gets the id as a String extra, while the report screen below gets it as
        // a Long.
        assertEquals("${her.userId}", chat.getStringExtra("TargetUserId"))
        val title = Robolectric.buildActivity(PrivateConversationActivity::class.java, chat).setup().get()
            .findViewById<HeaderPageView>(R.id.header_page).textTitle.text
        assertEquals("小美", title)

        // The menu item with id tv_cancel opens the report screen.
        page.menu(R.id.tv_cancel).performClick()
        val report = started(ReportActivity::class.java)
        assertEquals(her.userId, report.getLongExtra("TargetUserId", 0))
        val screen = Robolectric.buildActivity(ReportActivity::class.java, report).setup().get()
        // Picking list position 2 reports the reason 诈骗. The wait passes once the screen finishes,
        // and exactly one report by me must then be on file against her.
        screen.findViewById<ListView>(R.id.list).performItemClick(null, 2, 2)
        waitFor { screen.isFinishing }
        assertEquals(listOf(me.userId to "诈骗"), server.reports.filter { it.target == her.userId }.map { it.reporter to it.reason })
    }

    @Test
    fun photoTapOpensTheViewerAtThatPhoto() {
        TestEnv.signIn(server.addUser("阿明"))
        val her = server.addUser("小美", "Female")
        server.profiles[her.userId] = Profile(coverInfos = listOf("a", "b", "c").map { server.url + "files/$it.png" })
        val page = open(her)
        val banner = page.findViewById<BGABanner>(R.id.bga_banner)
        banner.getItemView(1)!!.performClick()
        val intent = started(ImageActivity::class.java)
        // Tapping page 1 passes its zero-based index. The viewer's title counts from one, giving
        // 2/3 for three photos.
        assertEquals(1, intent.getIntExtra("Position", -1))
        val viewer = Robolectric.buildActivity(ImageActivity::class.java, intent).setup().get()
        assertEquals("2/3", viewer.findViewById<HeaderPageView>(R.id.header_page).textTitle.text)
        viewer.finish()
        // After the viewer closes, the banner stands on the photo that was opened.
        assertEquals(1, banner.currentItem)
    }

    @Test
    fun postsShowOnThePageAndOpenTheList() {
        TestEnv.signIn(server.addUser("阿明"))
        val her = server.addUser("小美", "Female")
        server.posts += Post(her.userId, "今天天气好", listOf(server.url + "files/p.png"), "杭州")
        val page = open(her)
        assertEquals("(1)", page.text(R.id.tv_dynamic_count))
        page.findViewById<View>(R.id.view_dynamic).performClick()
        // The intent from started goes straight to buildActivity, so the list screen opens with
        // the extras the page set.
        val list = Robolectric.buildActivity(DynamicActivity::class.java, started(DynamicActivity::class.java)).setup().get()
            .findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals("今天天气好", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_dyc_content).text.toString())
    }
}

/** Robolectric's legacy BitmapFactory ignores inBitmap; a device decodes into it, and Fresco's decoder checks that it did. */
@Implements(BitmapFactory::class)
class DecodingIntoBitmapFactory {
    companion object {
        @JvmStatic
        @Implementation
        fun decodeStream(stream: InputStream?, padding: Rect?, options: BitmapFactory.Options?): Bitmap? {
            // Robolectric's own ShadowBitmapFactory.decodeStream is reached by reflection to do
            // the decoding, and a failed decode returns null at once.
            val bitmap = ReflectionHelpers.callStaticMethod<Bitmap?>(ShadowBitmapFactory::class.java, "decodeStream", ClassParameter.from(InputStream::class.java, stream),
                ClassParameter.from(Rect::class.java, padding), ClassParameter.from(BitmapFactory.Options::class.java, options)) ?: return null
            val (width, height) = bitmap.width to bitmap.height
            // The decoded pixels are copied out as ARGB ints, 64 of them for an 8 by 8 image.
            val pixels = IntArray(width * height).also { bitmap.getPixels(it, 0, width, 0, 0, width, height) }
            // When the options carry an inBitmap, that bitmap is reconfigured to the decoded size
            // and config, filled with the pixels and returned, as on a device. Without one, the
            // decoded bitmap is returned.
            return options?.inBitmap?.apply { reconfigure(width, height, bitmap.config); setPixels(pixels, 0, width, 0, 0, width, height) } ?: bitmap
        }
    }
}
