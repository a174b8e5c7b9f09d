/*
 * Checks push handling on two routes that must agree: a JPush broadcast sent through the app to
 * the receiver in the manifest, and direct calls on PushMessageReceiver. Opening a notification
 * starts the screen that the type in its JSON extras names, with content as that screen's id. An
 * arriving notification makes the app ask the server again for the unread count. For a product
 * notice that has an avatar, it also fills the notice bar of an open product screen. Screens built
 * by open are kept and torn down after each test, and countRequests reads the server's request log
 * to see how often a path was called.
 */
package com.dorromex.dongdongshop.util.jpush

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.association.associationappeal.AppealAssociationActivity
import com.dorromex.dongdongshop.ui.association.associationdetail.AssociationDetailActivity
import com.dorromex.dongdongshop.ui.classify.ClassifyFragment
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.ui.mine.massage.MassageActivity
import com.dorromex.dongdongshop.ui.mine.order.detail.OrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

class PushReceiversTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The broadcast the JPush SDK sends to TalkReceiver, declared in the manifest. */
    private fun broadcast(action: String, extras: String) {
        app.sendBroadcast(Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extras))
        // Broadcasts are delivered through the main looper, so idling it runs the receiver before
        // this returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun message(extras: String) = NotificationMessage().apply { notificationExtras = extras }

    /**
     * Pops the next started intent, so each call consumes one and returns null once none are left.
     */
    private fun opened(): Intent? = shadowOf(app).nextStartedActivity

    private val screens = mutableListOf<ActivityController<out Activity>>()

    private fun <T : Activity> open(type: Class<T>, intent: Intent?): T =
            Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().also { screens += it }.get()

    /** Screens left open would still hear the app's events in later tests. */
    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    /**
     * Counts the lines mentioning path in the file named by the shop.server.log property. If the
     * property is unset, File gets null and throws.
     */
    private fun countRequests(path: String) = File(System.getProperty("shop.server.log")).readLines().count { it.contains(path) }

    @Test
    fun openingANotificationOpensTheScreenItsTypeNames() {
        signIn()
        // Drains the intents left from signing in, so the checks below see only what the
        // notifications start.
        while (opened() != null) continue
        // This local list hides the screens property and does not touch it. Types 4, 5 and 10 all
        // open the club detail, and type 1 passes no content to check.
        val screens = listOf(Triple(1, MassageActivity::class.java, null), Triple(2, CommodityActivity::class.java, "itemId"),
                Triple(3, AppealAssociationActivity::class.java, "club_id"), Triple(4, AssociationDetailActivity::class.java, "id"),
                Triple(5, AssociationDetailActivity::class.java, "id"), Triple(10, AssociationDetailActivity::class.java, "id"),
                Triple(6, OrderDetailActivity::class.java, "order_id"), Triple(7, OrderDetailActivity::class.java, "order_id"))
        for ((type, screen, key) in screens) {
            // For type 2 this gives {"type":2,"content":"21"}, so CommodityActivity must receive
            // itemId 21.
            val extras = """{"type":$type,"content":"${type}1"}"""
            broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, extras)
            PushMessageReceiver().onNotifyMessageOpened(app, message(extras))
            // Each route starts one activity, so two intents come back in turn and both must
            // match.
            for (intent in listOf(opened()!!, opened()!!)) {
                assertEquals(screen.name, intent.component!!.className)
                if (key != null) assertEquals("${type}1", intent.getStringExtra(key))
            }
        }

        // Content 1 is a real club id, so the detail screen built from the intent loads that club.
        PushMessageReceiver().onNotifyMessageOpened(app, message("""{"type":4,"content":"1"}"""))
        val club = open(AssociationDetailActivity::class.java, opened())
        waitFor("the club") { screen(club).containsAll(listOf("开森小店长", "团长", "3级")) }

        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json")
        // A notification with no extra data opens nothing.
        app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1))
        shadowOf(Looper.getMainLooper()).idle()
        // Together with the non-JSON broadcast these make five cases: no extras on either route,
        // type 11, which the list does not map, and JSON with no type. The single null check
        // covers all of them.
        PushMessageReceiver().onNotifyMessageOpened(app, NotificationMessage())
        PushMessageReceiver().onNotifyMessageOpened(app, message("""{"type":11,"content":"1"}"""))
        PushMessageReceiver().onNotifyMessageOpened(app, message("""{"content":"1"}"""))
        assertNull(opened())
    }

    @Test
    fun anArrivingNotificationRefreshesTheBadgeAndAProductOneShowsTheNoticeBar() {
        newUser()
        val main = open(MainActivity::class.java, null)
        main.findViewById<View>(R.id.tab1).performClick()
        // tab1 shows ClassifyFragment, and its notice icon turns to the _s mipmap once there are
        // unread messages, which the test expects a new user to have.
        val badge = main.supportFragmentManager.fragments.filterIsInstance<ClassifyFragment>().first().view!!.findViewById<ImageView>(R.id.iv_notice)
        waitFor("the unread badge") { shadowOf(badge.drawable).createdFromResId == R.mipmap.nav_icon_notice_s }
        val goods = open(CommodityActivity::class.java, Intent(app, CommodityActivity::class.java).putExtra("itemId", "101"))
        waitFor("the product") { screen(goods).contains("纯棉圆领T恤") }
        // Baseline request count, so each later step can wait for it to grow.
        val asked = countRequests("Message/getPushTotalNum")

        // A type-2 notice with alert and avatar must trigger a new count request and show the
        // alert plus >> in the open product screen's bar.
        broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
                """{"type":2,"content":"102","alert":"新品上架","avatar":"https://shop.example/img/avatar.png"}""")
        waitFor("the unread count asked again") { countRequests("Message/getPushTotalNum") > asked }
        assertEquals(View.VISIBLE, goods.findViewById<View>(R.id.ll_notice).visibility)
        assertEquals("新品上架>>", goods.findViewById<TextView>(R.id.tv_content1).text.toString())
        goods.findViewById<View>(R.id.ll_notice).performClick()
        // Clicking the bar opens the product named in content.
        assertEquals("102", nextStarted(goods)!!.getStringExtra("itemId"))

        // The direct route does the same and replaces the bar text with its newer alert.
        PushMessageReceiver().onNotifyMessageArrived(app,
                message("""{"type":2,"content":"103","alert":"限时特价","avatar":"https://shop.example/img/avatar.png"}"""))
        shadowOf(Looper.getMainLooper()).idle()
        waitFor("the count asked once more") { countRequests("Message/getPushTotalNum") > asked + 1 }
        assertEquals("限时特价>>", goods.findViewById<TextView>(R.id.tv_content1).text.toString())

        // a message of another type, or one lacking a field, still refreshes the badge but not the notice bar
        broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, """{"type":2,"content":"104","alert":"缺图"}""")
        PushMessageReceiver().onNotifyMessageArrived(app, message("""{"type":1,"content":"1","alert":"新消息","avatar":""}"""))
        // and so does one with no extra data
        app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 2))
        PushMessageReceiver().onNotifyMessageArrived(app, NotificationMessage())
        shadowOf(Looper.getMainLooper()).idle()
        // Six arrivals have followed the baseline, so waiting for more than asked + 5 leaves room
        // for one request each before the bar is checked.
        waitFor("all counts asked") { countRequests("Message/getPushTotalNum") > asked + 5 }
        // Neither the image-less alert nor the type-1 alert may reach the bar.
        assertFalse(screen(goods).any { it == "缺图>>" || it == "新消息>>" })
    }
}
