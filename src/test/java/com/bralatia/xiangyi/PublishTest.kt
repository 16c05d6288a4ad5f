/*
 * Robolectric tests for the post publishing screen: its picker flow, the location sheet,
 * publishing to one's own posts page, and editing profile tags. choose opens the publish-type
 * sheet and taps picture or video, and pickerStarted checks whether the next recorded activity
 * start is the picture selector. Tests that store the MMKV flag "isGranted" as true expect the
 * picker to start directly; the first test, which does not, expects a storage explanation dialog
 * first. Picker results are fed back with receiveResult and PictureSelector.putIntentResult, and
 * server maps such as pois, posts, files and userTags are seeded and checked.
 */
package com.bralatia.xiangyi

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangyi.TestEnv.server
import com.bralatia.xiangyi.TestEnv.waitFor
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.ui.homepage.EditInfoActivity
import com.bralatia.xiangyi.core.ui.main.dynamic_square.DynamicActivity
import com.bralatia.xiangyi.core.ui.publish.LocationChooseListener
import com.bralatia.xiangyi.core.ui.publish.PublishStateActivity
import com.bralatia.xiangyi.server.StubServer
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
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
import com.tencent.mmkv.MMKV
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PublishTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs the activity through setup so it is resumed and its views exist.
     */
    private fun open(): PublishStateActivity = Robolectric.buildActivity(PublishStateActivity::class.java).setup().get()

    /** Taps the add tile and the type; the picker ignores a second start within 800 ms. */
    private fun PublishStateActivity.choose(type: Int) {
        // The sleep is real time, longer than the 800 ms window, so back-to-back choose calls each
        // reach the picker.
        Thread.sleep(850)
        findViewById<View>(R.id.tv_add).performClick()
        TestEnv.idle()
        // The type sheet only exists after the idle above commits its transaction; !! fails the
        // test if it never appeared.
        supportFragmentManager.findFragmentByTag("ChoosePublishTypeFragment")!!.requireView()
            .findViewById<View>(if (type == 1) R.id.tv_picture else R.id.tv_video).performClick()
        TestEnv.idle()
    }

    /**
     * nextStartedActivity consumes the recorded intent, so each call checks a new start and gives
     * false when nothing was started.
     */
    private fun pickerStarted() = shadowOf(app).nextStartedActivity?.component?.className == PictureSelectorActivity::class.java.name

    @Test
    fun realPersonTipsThenStorageExplanationOnceThenThePicker() {
        TestEnv.signIn(server.addUser("阿明"))
        val page = open()
        fun tips() = page.supportFragmentManager.findFragmentByTag("RealTipsDialog")
        // The tips dialog appears after the page loads, and its OK button must remove it
        // completely.
        waitFor { tips() != null }
        tips()!!.requireView().findViewById<View>(R.id.okText).performClick()
        TestEnv.idle()
        assertNull(tips())

        page.choose(1)
        // Without the stored flag, choosing a type shows the storage explanation dialog instead of
        // starting the picker.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("存储权限申请说明", shadowOf(dialog).title.toString())
        assertFalse(pickerStarted())
        // Confirming the dialog is what starts the picker.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestEnv.idle()
        assertTrue(pickerStarted())

        page.choose(1)
        // The latest dialog is still the first one, now dismissed, so the second choose showed no
        // new explanation and went straight to the picker.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() === dialog && !dialog.isShowing)
        assertTrue(pickerStarted())
    }

    @Test
    fun pictureTypeAllowsFourPicturesAndVideoOne() {
        TestEnv.signIn(server.addUser("阿明"))
        MMKV.defaultMMKV().encode("isGranted", true)
        val page = open()
        page.choose(1)
        // The picture type allows up to 4 items, and the same limit and an image-only mode are
        // passed to the picker's config.
        assertEquals(4, page.maxCount)
        assertEquals(4, PictureSelectionConfig.getInstance().maxSelectNum)
        assertEquals(PictureMimeType.ofImage(), PictureSelectionConfig.getInstance().chooseMode)

        page.choose(2)
        assertEquals(1, page.maxCount)
        assertEquals(1, PictureSelectionConfig.getInstance().maxSelectNum)
        assertEquals(PictureMimeType.ofVideo(), PictureSelectionConfig.getInstance().chooseMode)
        // Returning a single video reaches the limit of one, so the add tile is hidden.
        shadowOf(page).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = "/v.mp4" })))
        assertEquals(View.GONE, page.findViewById<View>(R.id.tv_add).visibility)
    }

    @Test
    fun locationListShowsPlacesWithin2000mAndAKeywordNarrowsIt() {
        TestEnv.signIn(server.addUser("阿明"))
        // Seen from 40.0, 116.0, the second place is about 85 m east (0.001 degrees of longitude
        // at latitude 40) and the first about 556 m north. The third is about 3.3 km north, beyond
        // 2000 m.
        server.pois += listOf(StubServer.Poi("望京购物中心", "购物", 40.005, 116.0), StubServer.Poi("望京酒店", "酒店", 40.0, 116.001),
            StubServer.Poi("远方酒店", "酒店", 40.03, 116.0), StubServer.Poi("望京公园", "公园", 40.0, 116.002))
        // The granted permission and the last known GPS fix give the location sheet its search
        // centre.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java))
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.0; longitude = 116.0 })
        val page = open()
        page.findViewById<View>(R.id.tv_location).performClick()
        TestEnv.idle()
        val sheet = page.supportFragmentManager.findFragmentByTag("ChooseLocationFragment")!!.requireView()
        val list = sheet.findViewById<ListView>(R.id.lv_location)
        fun titles() = list.adapter?.let { a -> (0 until a.count).map { a.getItem(it) } }
        // Results are expected nearest first: the hotel at about 85 m before the shopping centre
        // at about 556 m.
        waitFor { titles() == listOf("望京酒店", "望京购物中心") }

        // Typing a keyword narrows the results to the one place whose name contains it.
        sheet.findViewById<EditText>(R.id.et_search).setText("购物")
        waitFor { titles() == listOf("望京购物中心") }
        // Clicking the result must set both the visible label and the activity's currentLocation.
        shadowOf(list).performItemClick(0)
        assertEquals("望京购物中心", page.findViewById<TextView>(R.id.tv_location).text.toString())
        assertEquals("望京购物中心", page.currentLocation!!.title)
    }

    @Test
    fun publishedPostShowsOnOnesOwnPostsPage() {
        val me = TestEnv.signIn(server.addUser("阿明"))
        MMKV.defaultMMKV().encode("isGranted", true)
        // Opening the posts page with one's own UserId is what lets its publish button lead to
        // PublishStateActivity.
        val intent = Intent(app, DynamicActivity::class.java).putExtra("UserId", me.userId)
        val posts = Robolectric.buildActivity(DynamicActivity::class.java, intent).setup()
        posts.get().findViewById<View>(R.id.tv_publish).performClick()
        // The publish page is built from the intent the button recorded, so any extras it carries
        // reach the page.
        val page = Robolectric.buildActivity(PublishStateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        page.findViewById<EditText>(R.id.et_content).setText("周末去爬山")
        page.choose(1)
        // A real 4x4 PNG gives the upload actual bytes to compare after publishing.
        val pic = File.createTempFile("pic", ".png").apply { writeBytes(TestEnv.png(4, 4)) }
        shadowOf(page).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = pic.path })))
        // LocationChooseListener sets the place directly, without opening the location sheet.
        LocationChooseListener(page).choose(PoiItem("望京公园", LatLonPoint(40.0, 116.0)))
        page.findViewById<View>(R.id.tv_publish).performClick()
        // The page finishes only after publishing completes.
        waitFor { page.isFinishing }
        val post = server.posts.last()
        // The server keeps uploads keyed by the part of the picture url after "files/", and those
        // bytes must equal the local file's.
        assertEquals(pic.readBytes().toList(), server.files[post.pics.single().substringAfter("files/")]!!.toList())

        // Pausing and resuming the posts page makes it reload, so the new post appears at position
        // 0.
        posts.pause().resume()
        val list = posts.get().findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("周末去爬山", row.findViewById<TextView>(R.id.tv_dyc_content).text.toString())
        assertEquals("望京公园", row.findViewById<TextView>(R.id.tv_location).text.toString())
    }

    @Test
    fun tagRowsShowTitlesAndSelectedTagsAndSavingKeepsTheChoice() {
        val me = TestEnv.signIn(server.addUser("阿明"))
        server.userTags[me.userId] = setOf("美食")
        val list = Robolectric.buildActivity(EditInfoActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recycler)
        // Waiting until position 10 is bound ensures rows from both tag groups exist before rows
        // are read.
        waitFor { list.findViewHolderForAdapterPosition(10) != null }
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView as TextView
        assertEquals("兴趣爱好", row(0).text.toString())
        // Row 0 is a group title; rows 1 and 2 are tags, and only row 2 starts selected because it
        // was seeded on the server.
        assertEquals(listOf(false, false, true), (0..2).map { row(it).isSelected })
        assertEquals("性格", row(6).text.toString())
        // Selecting row 1 adds a second tag, so saving must store both on the server.
        row(1).performClick()
        TestEnv.idle()
        assertTrue(row(1).isSelected)
        (list.rootView.findViewById<View>(R.id.tv_save)).performClick()
        waitFor { server.userTags[me.userId] == setOf("旅行", "美食") }
    }
}
