/*
 * Tests the message centre. For a new user, the home tab's notice icon shows its unread image
 * until MassageActivity opens, and the first message opens MassageDetailActivity with its body
 * loaded into a WebView. For seeded accounts, the list pages ten rows at a time, and rows of types
 * 2, 7 and 3 open the goods, order detail and association appeal screens with the ids they carry.
 * `tap` scrolls to a row and calls `screen` before fetching its holder. `rows` reads the adapter
 * data, and `badge` reads which resource the notice drawable came from.
 */
package com.dorromex.dongdongshop.ui.mine

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.association.associationappeal.AppealAssociationActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.ui.mine.massage.MassageActivity
import com.dorromex.dongdongshop.ui.mine.massage.MassageAdapter
import com.dorromex.dongdongshop.ui.mine.massage.detail.MassageDetailActivity
import com.dorromex.dongdongshop.ui.mine.order.detail.OrderDetailActivity
import com.dorromex.dongdongshop.util.LoginUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MessagesTest : AppTest() {

    /**
     * Returns the same activity so that calls can be chained into `nextStarted`. The `!!` throws
     * if the row still has no holder after the scroll.
     */
    private fun tap(activity: Activity, position: Int): Activity {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        list.scrollToPosition(position)
        screen(activity)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return activity
    }

    private fun rows(activity: Activity) = (activity.findViewById<RecyclerView>(R.id.recycler_view).adapter as MassageAdapter).data

    /**
     * `createdFromResId` names the mipmap the drawable was made from, so images are compared by
     * resource id instead of by pixels.
     */
    private fun badge(main: MainActivity) = shadowOf(main.findViewById<ImageView>(R.id.iv_notice).drawable).createdFromResId

    @Test
    fun openingTheMessagesClearsTheBadgeAndANoticeOpensItsDetail() {
        newUser()
        val main = start<MainActivity>()
        main.findViewById<View>(R.id.tab1).performClick()
        // `nav_icon_notice_s` is the unread image and `home_icon_notice` the cleared one; opening
        // the list must switch from the first to the second.
        waitFor("unread badge") { badge(main) == R.mipmap.nav_icon_notice_s }

        main.findViewById<View>(R.id.view_notice).performClick()
        val messages = Robolectric.buildActivity(MassageActivity::class.java, nextStarted(main)).setup().get()
        waitFor("welcome message") { screen(messages).containsAll(listOf("欢迎加入", "站内消息")) }
        waitFor("badge cleared") { badge(main) == R.mipmap.home_icon_notice }

        val toDetail = nextStarted(tap(messages, 0))!!
        assertEquals(MassageDetailActivity::class.java.name, toDetail.component!!.className)
        // The detail screen receives the message's title as an extra and shows it in its bar.
        assertEquals("站内消息", toDetail.getStringExtra("title"))
        val detail = Robolectric.buildActivity(MassageDetailActivity::class.java, toDetail).setup().get()
        val page = shadowOf(detail.findViewById<WebView>(R.id.webView))
        // The body is loaded with a base URL instead of by url, so the shadow's
        // `lastLoadDataWithBaseURL` is polled until it holds the welcome text.
        waitFor("message body") { page.lastLoadDataWithBaseURL?.data?.contains("欢迎来到开森时刻") == true }
        assertTrue(screen(detail).contains("站内消息"))
    }

    @Test
    fun theListPagesAndEachTypeOpensItsScreen() {
        signIn("13800138004")
        val messages = start<MassageActivity>()
        val refresh = messages.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The first page holds exactly 10 rows. One load-more must add rows, and a second
        // load-more must be refused because no further page exists.
        waitFor("first page") { rows(messages).size == 10 }
        assertTrue(refresh.autoLoadMore())
        waitFor("second page") { rows(messages).size > 10 }
        // The titles numbered 1 to 10 must all be present after both pages have loaded.
        assertTrue(rows(messages).map { it.title }.containsAll((1..10).map { "活动通知$it" }))
        assertFalse(refresh.autoLoadMore())

        // A type 2 row opens CommodityActivity with the item id 103 it carries.
        val group = rows(messages).indexOfFirst { it.type == "2" }
        val toGoods = nextStarted(tap(messages, group))!!
        assertEquals(CommodityActivity::class.java.name, toGoods.component!!.className)
        assertEquals("103", toGoods.getStringExtra("itemId"))
        pass(1)
        offline { assertTrue(refresh.autoRefresh()) }
        pass(1)
        assertTrue("the failed refresh has ended", refresh.autoRefresh())

        // Switches to the default account, whose seeded messages include types 7 and 3.
        LoginUtils.logout()
        signIn()
        val seeded = start<MassageActivity>()
        waitFor("seeded messages") { rows(seeded).any { it.type == "7" } && rows(seeded).any { it.type == "3" } }
        // Finds the first row of the given type, taps it and returns the started intent.
        // `indexOfFirst` would give -1 for a missing type, which the wait above rules out.
        fun open(type: String): android.content.Intent = nextStarted(tap(seeded, rows(seeded).indexOfFirst { it.type == type }))!!
        val toOrder = open("7")
        assertEquals(OrderDetailActivity::class.java.name, toOrder.component!!.className)
        assertEquals("5003", toOrder.getStringExtra("order_id"))
        val toClub = open("3")
        assertEquals(AppealAssociationActivity::class.java.name, toClub.component!!.className)
        assertEquals("1", toClub.getStringExtra("club_id"))
    }
}
