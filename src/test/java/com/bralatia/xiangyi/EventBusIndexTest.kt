/*
 * Robolectric tests of the app's EventBus wiring. One test counts the handler methods that the
 * generated subscriber index lists for four screens. The other two post events on the default bus
 * and watch a live screen react, using TestEnv's fake server to seed data and waitFor to wait out
 * asynchronous loads.
 */
package com.bralatia.xiangyi

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangyi.TestEnv.server
import com.bralatia.xiangyi.TestEnv.waitFor
import com.bralatia.xiangyi.bean.events.ImagePositionEvent
import com.bralatia.xiangyi.bean.events.PayResultEvent
import com.bralatia.xiangyi.constant.PayResult
import com.bralatia.xiangyi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangyi.core.ui.message.fragment.MessageFragment
import com.bralatia.xiangyi.core.ui.recharge.RechargeCenterActivity
import com.bralatia.xiangyi.core.ui.vip.VipCenterActivity
import com.bralatia.xiangyi.server.Profile
import com.bralatia.xiangyi.ui.main.MainActivity
import com.bralatia.xiangyi.widgets.bgabanner.BGABanner
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventBusIndexTest {
    @Test
    fun registeringScreensFindEveryHandlerTheIndexNames() {
        val index = CoreEventBusIndex()
        // getSubscriberInfo looks each class up in the index, and the !! fails the test if a
        // screen has no entry. The counts are compared in list order, so MessageFragment must list
        // 9 handlers, HomePageActivity 2, RechargeCenterActivity 1 and VipCenterActivity 3.
        val names = listOf(MessageFragment::class.java, HomePageActivity::class.java, RechargeCenterActivity::class.java, VipCenterActivity::class.java)
            .map { screen -> index.getSubscriberInfo(screen)!!.subscriberMethods.size }
        assertEquals(listOf(9, 2, 1, 3), names)
    }

    @Test
    fun paySuccessReloadsTheMessageListsChatRoom() {
        val me = TestEnv.signIn(server.addUser("我"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = { main.supportFragmentManager.findFragmentByTag("tab0")?.childFragmentManager?.fragments?.firstOrNull() as MessageFragment? }
        // The wait passes once the message list has bound its first row inside the first child
        // fragment of the tab tagged tab0.
        waitFor { tab()?.view?.findViewById<RecyclerView>(R.id.recyclerview)?.findViewHolderForAdapterPosition(0) != null }
        // The first row's unread counter is captured once, before any visits, so the final wait
        // reads this same TextView.
        val count = tab()!!.requireView().findViewById<RecyclerView>(R.id.recyclerview).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_unread_count)
        // Each visit comes from a newly added visitor, so three visits should give an unread count
        // of 3.
        repeat(3) { server.visit(server.addUser("访客").userId, me.userId) }
        // A failed payment is posted before the successful one. The test only checks the end
        // state: the row shows the three new visits once both events have been delivered.
        EventBus.getDefault().post(PayResultEvent(PayResult.PAY_FAIL))
        EventBus.getDefault().post(PayResultEvent(PayResult.PAY_SUCCESS))
        waitFor { count.text.toString() == "3" }
    }

    @Test
    fun imagePositionMovesTheHomePageBanner() {
        TestEnv.signIn(server.addUser("阿明"))
        val her = server.addUser("小美", "Female")
        server.profiles[her.userId] = Profile(coverInfos = listOf("a.png", "b.png", "c.png").map { server.url + "files/" + it })
        val intent = Intent(RuntimeEnvironment.getApplication(), HomePageActivity::class.java).putExtra("UserId", her.userId)
        val page = Robolectric.buildActivity(HomePageActivity::class.java, intent).setup().get()
        val banner = page.findViewById<BGABanner>(R.id.bga_banner)
        waitFor { banner.getItemView(2) != null }
        EventBus.getDefault().post(ImagePositionEvent(2))
        // The assertion follows the post with no wait, so the banner must reach item 2 before post
        // returns, that is, on the posting thread.
        assertEquals(2, banner.currentItem)
    }
}
