/*
 * Tests the coupon screens. In the first test, a new user claims the 60.00 coupon from
 * ReceiveActivity and then finds it on the unused tab of MyCouponActivity. The test then checks
 * that checkout lists the coupon only when the total reaches 60.00, and that tapping it on the
 * unused tab returns to the first page of the main screen. The second test reads the used and
 * expired tabs of an existing account. The `tab` helper finds the CouponFragment whose "type"
 * argument matches. The `row` helper forces a layout so that the wanted row has a view holder to
 * click.
 */
package com.dorromex.dongdongshop.ui.mine

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.coupon.SettlementCouponActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.ui.mine.mycoupon.CouponFragment
import com.dorromex.dongdongshop.ui.mine.mycoupon.MyCouponActivity
import com.dorromex.dongdongshop.ui.mine.mycoupon.receive.ReceiveActivity
import com.dorromex.dongdongshop.ui.mine.mycoupon.receive.ReceiveAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class CouponsTest : AppTest() {

    /**
     * Matches on the "type" argument. The tests use 1 for unused, 2 for used and 3 for expired.
     * `first` throws if that fragment has not been created yet, and the `!!` throws if it has no
     * view.
     */
    private fun tab(coupons: MyCouponActivity, type: Int) = coupons.supportFragmentManager.fragments
            .first { it is CouponFragment && it.arguments!!.getInt("type") == type }.view!!

    private fun shown(coupons: MyCouponActivity, type: Int): List<String> {
        // This call is made only for its side effect; its result is dropped before the tab's own
        // texts are read.
        screen(coupons)
        return texts(tab(coupons, type))
    }

    /**
     * Scrolling alone does not bind the row. The fixed 1080x1920 measure and layout make the
     * RecyclerView create holders, otherwise `findViewHolderForAdapterPosition` returns null and
     * the `!!` throws.
     */
    private fun row(screen: View, position: Int): View {
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aClaimedCouponIsUnusedOfferedAtCheckoutAndLeadsHome() {
        newUser()
        val main = start<MainActivity>()
        main.findViewById<View>(R.id.tab4).performClick()
        val coupons = start<MyCouponActivity>()
        // A fresh account starts with nothing unused, so the empty layout of type 1 must become
        // visible first.
        waitFor("empty unused tab") { tab(coupons, 1).findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE }

        coupons.findViewById<View>(R.id.view_receive).performClick()
        val receive = Robolectric.buildActivity(ReceiveActivity::class.java, nextStarted(coupons)).setup().get()
        val offers = receive.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("coupon centre") { screen(receive).contains("消费满60.00元可用") }
        // Searches the adapter data instead of the visible rows, because the 60.00 offer can sit
        // below the first screen. `first` throws if no offer has that norm.
        val at = (0 until offers.adapter!!.itemCount).first { (offers.adapter as ReceiveAdapter).data[it].norm == "60.00" }
        row(receive.window.decorView, at).findViewById<View>(R.id.tv_use).performClick()
        val confirm = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("领取该红包?", confirm.contentView!!.text.toString())
        confirm.getActionButton(DialogAction.POSITIVE).performClick()
        waitForToast("领取成功")
        // A claimed offer must leave the centre and appear on the unused tab, which still uses the
        // shorter threshold wording.
        waitFor("claimed coupon gone from the centre") { !screen(receive).contains("消费满60.00元可用") }
        waitFor("claimed coupon unused") { shown(coupons, 1).contains("满60.00元可用") }
        val refresh = receive.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        offline { assertTrue(refresh.autoRefresh()) }
        // The refresh must start again right after the offline attempt, which shows that the
        // failed request ended the first refresh instead of leaving it running.
        assertTrue("the failed refresh has ended", refresh.autoRefresh())

        // 70.00 is above the 60.00 threshold, so the coupon must be offered. 59.00 is just below
        // it, so that second checkout must show its empty layout.
        val checkout = start<SettlementCouponActivity>("couponId" to "", "totalPrice" to "70.00")
        waitFor("coupon offered") { screen(checkout).contains("消费满60.00元可用") }
        val small = start<SettlementCouponActivity>("couponId" to "", "totalPrice" to "59.00")
        waitFor("no coupon below its threshold") { small.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE }

        // Row 0 of the unused tab is the claimed coupon, since the account is new and holds only
        // that one.
        val use = row(tab(coupons, 1), 0).findViewById<android.widget.TextView>(R.id.tv_use)
        assertEquals("立即使用", use.text.toString())
        use.performClick()
        // Using the coupon closes the list, and the main screen's pager is expected back on page
        // 0.
        assertTrue(coupons.isFinishing)
        assertEquals(0, main.findViewById<ViewPager>(R.id.viewPage).currentItem)
    }

    @Test
    fun theTabsShowUsedAndExpiredCoupons() {
        signIn()
        val coupons = start<MyCouponActivity>()
        coupons.findViewById<View>(R.id.tv_used).performClick()
        waitFor("used coupons") { shown(coupons, 2).containsAll(listOf("满0.00元可用", "已使用")) }
        coupons.findViewById<View>(R.id.tv_expired).performClick()
        // The expired label moves the pager to index 2, while its fragment carries type 3.
        assertEquals(2, coupons.findViewById<ViewPager>(R.id.viewPage).currentItem)
        waitFor("expired coupons") { shown(coupons, 3).containsAll(listOf("满200.00元可用", "已过期")) }
        assertFalse(shown(coupons, 3).contains("立即使用"))
    }
}
