/*
 * Exercises the order list screen and its five tabs: tab 0 holds all orders, and tabs 1 to 4 hold
 * 待付款, 待发货, 待收货 and 待评价, as the first test's loop maps them. Each tab is an OrderFragment taken
 * from the pager adapter, and its orderBean is null until the tab's first load arrives, so tests
 * wait on it before reading. Card buttons start other screens through intents that nextStarted
 * returns. Destructive actions go through a MaterialDialog whose text confirm checks before
 * accepting. Status changes are checked by an order id leaving one tab and appearing in another,
 * with the tab titles' counts following.
 */
package com.dorromex.dongdongshop.ui.mine.order

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.SettlementActivity
import com.dorromex.dongdongshop.ui.mine.order.detail.CommentListActivity
import com.dorromex.dongdongshop.ui.mine.order.detail.OrderDetailActivity
import com.dorromex.dongdongshop.ui.mine.order.logistics.LogisticsActivity
import com.dorromex.dongdongshop.ui.mine.order.payment.OrderPaymentActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** My orders: the tabs and their counts, an order's detail, and the card buttons. */
class MyOrdersTest : AppTest() {

    /** Opens 我的订单 as MineFragment does, on the tab [status]. */
    private fun openOrders(status: Int): OrderActivity = Robolectric.buildActivity(OrderActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrderActivity::class.java).putExtra("status", status)).setup().get()

    /** Shows tab [tab] as a tap on its title does, and returns its page. */
    private fun page(order: OrderActivity, tab: Int): OrderFragment {
        val pager = order.findViewById<ViewPager>(R.id.viewPager)
        // The tab is selected first and its fragment is then taken from the adapter by the same
        // index; later waits read that fragment's orderBean.
        pager.currentItem = tab
        return (pager.adapter as OrderIndicatorAdapter).getItem(tab) as OrderFragment
    }

    /**
     * Empty while the tab has not loaded, so a wait using it keeps failing until data arrives.
     */
    private fun ids(page: OrderFragment) = page.orderBean?.lists.orEmpty().map { it.id }

    private fun card(order: OrderActivity, page: OrderFragment, id: String): View {
        val list = page.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        val at = (list.adapter as OrderAdapter).data.indexOfFirst { it.id == id }
        // Scrolling and then laying out with screen makes the holder at this position exist before
        // it is read.
        list.scrollToPosition(at)
        screen(order)
        return list.findViewHolderForAdapterPosition(at)!!.itemView
    }

    /** Taps [button] on the card of order [id] in tab [tab], and returns the screen it starts. */
    private fun tap(order: OrderActivity, tab: Int, id: String, button: Int): Intent {
        card(order, page(order, tab), id).findViewById<View>(button).performClick()
        // The tap must start a screen; a null here fails the test at once.
        return nextStarted(order)!!
    }

    private fun confirm(question: String) {
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The dialog text must match exactly, so a confirmation belonging to a different button is
        // caught.
        assertEquals(question, dialog.contentView!!.text.toString())
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
    }

    @Test
    fun tabsCountTheirOrdersAndCardsOpenTheirScreens() {
        signIn()
        val order = openOrders(3)
        // Opened on tab 3. A title starting with 待收货( shows that the counts have loaded.
        waitFor("tab counts") { screen(order).any { it.startsWith("待收货(") } }
        val titles = screen(order)
        listOf("待付款", "待发货", "待收货", "待评价").forEachIndexed { i, name ->
            val page = page(order, i + 1)
            waitFor("$name orders") { page.orderBean != null }
            // Each title shows its name with the number of orders its tab loaded; for example, two
            // unpaid orders give 待付款(2).
            assertTrue(titles.contains("$name(${page.orderBean!!.lists.size})"))
        }
        val pay = tap(order, 1, "5001", R.id.btn_pay)
        // Paying from a card opens the payment screen with type 1, the same type the detail
        // screen's pay button passes in OrderPaymentTest.
        assertEquals(listOf(OrderPaymentActivity::class.java.name, "1"), listOf(pay.component!!.className, pay.getStringExtra("type")))
        assertEquals("104", tap(order, 2, "5002", R.id.btn_refund).getStringExtra("itemid"))
        val review = tap(order, 4, "5004", R.id.btn_order_comment)
        assertEquals(listOf(CommentListActivity::class.java.name, 0), listOf(review.component!!.className, review.getIntExtra("type", -1)))
        // The return button on a 待评价 card passes type 1, where the review button passed 0.
        assertEquals(1, tap(order, 4, "5004", R.id.btn_order_return).getIntExtra("type", -1))
        // status_text_7 on order 5006's card is the remind-to-ship action, which its toast
        // confirms.
        card(order, page(order, 2), "5006").findViewById<View>(R.id.status_text_7).performClick()
        waitForToast("提醒发货成功！")

        val unshipped = page(order, 2)
        card(order, unshipped, "5002").performClick()
        val toDetail = nextStarted(order)!!
        assertEquals("5002", toDetail.getStringExtra("order_id"))

        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, toDetail).setup().get()
        waitFor("order detail") { screen(detail).contains("待发货") }
        val shown = screen(detail).joinToString(" ")
        listOf("每日坚果", "张三", "天河路100号", "支付宝支付").forEach { assertTrue(shown, shown.contains(it)) }
        // Cleared so the wait matches the detail screen's remind toast and not the identical toast
        // the card produced above.
        ShadowToast.reset()
        detail.findViewById<View>(R.id.btn_remind).performClick()
        waitForToast("提醒发货成功！")
    }

    @Test
    fun cardButtonsConfirmReceiptTrackTheParcelAndDelete() {
        signIn()
        val order = openOrders(3)
        val unreceived = page(order, 3)
        // Tab 3 is taken before waiting, and the wait covers its load.
        waitFor("shipped order") { ids(unreceived).contains("5003") }
        assertEquals(LogisticsActivity::class.java.name, tap(order, 3, "5003", R.id.btn_order_schedule).component!!.className)
        card(order, unreceived, "5003").findViewById<View>(R.id.btn_goods_receive).performClick()
        confirm("确定收货")
        waitForToast("已收货")
        val uncommented = page(order, 4)
        // Receiving moves the order from 待收货 to 待评价, and both lists must show the move.
        waitFor("the order moves to 待评价") { ids(uncommented).contains("5003") && !ids(unreceived).contains("5003") }
        waitFor("counts follow") { screen(order).contains("待评价(${ids(uncommented).size})") }

        // On a 待评价 card, status_text_4 opens parcel tracking for the order.
        card(order, uncommented, "5003").findViewById<View>(R.id.status_text_4).performClick()
        val toTrack = nextStarted(order)!!
        assertEquals("5003", toTrack.getStringExtra("order_id"))
        val logistics = Robolectric.buildActivity(LogisticsActivity::class.java, toTrack).setup().get()
        waitFor("parcel traces") { screen(logistics).contains("物流状态：已签收") }
        assertTrue(screen(logistics).containsAll(listOf("承运公司：顺丰速运", "运单编号：SF1234567890", "已签收，签收人：本人")))

        val all = page(order, 0)
        waitFor("all orders") { ids(all).contains("5008") }
        card(order, all, "5008").findViewById<View>(R.id.btn_order_delete).performClick()
        confirm("确定删除订单")
        waitForToast("已删除订单")
        // The orderBean check keeps a tab that has not loaded, whose ids are empty, from passing
        // the wait.
        waitFor("the deleted order leaves the list") { all.orderBean != null && !ids(all).contains("5008") }
    }

    @Test
    fun aNewUnpaidOrderIsCancelledFromItsCard() {
        signIn()
        // Buys one unit of item 103 through the settlement screen.
        val settlement = start<SettlementActivity>("itemId" to "103", "number" to "1", "itemSpec" to "", "spec" to "",
                "imgUrl" to "", "o_type" to "1", "order_id" to "")
        waitFor("the default address") { screen(settlement).any { it.endsWith("天河路100号") } }
        settlement.findViewById<View>(R.id.iv_integral).performClick()
        settlement.findViewById<View>(R.id.view_buy_dialog).performClick()
        // The buy button's payment ends unpaid, and the settlement screen then starts the order
        // list.
        waitFor("payment ends unpaid") { shadowOf(settlement).peekNextStartedActivity() != null }
        val order = Robolectric.buildActivity(OrderActivity::class.java, nextStarted(settlement)).setup().get()
        val unpaid = page(order, 1)
        waitFor("unpaid orders") { page(order, 1).orderBean != null }
        // The new order is told apart by id from the existing unpaid order 5001 for the same item.
        val id = unpaid.orderBean!!.lists.first { it.order_item[0].item_id == "103" && it.id != "5001" }.id
        card(order, unpaid, id).findViewById<View>(R.id.btn_order_cancel).performClick()
        confirm("确定取消订单")
        waitForToast("已取消订单")
        waitFor("the order leaves 待付款") { !ids(unpaid).contains(id) }
        waitFor("counts follow") { screen(order).contains("待付款(${ids(unpaid).size})") }
    }

    @Test
    fun aTabPagesByTenAndRefreshGoesBackToTheFirstPage() {
        // This account has 11 orders awaiting shipment, one more than a page holds.
        signIn("13800138004")
        val order = openOrders(2)
        val unshipped = page(order, 2)
        waitFor("first page") { unshipped.orderBean != null }
        val refresh = unshipped.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        val list = unshipped.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        fun rows() = (list.adapter as OrderAdapter).data.map { it.id }
        // With ten orders per page, 11 orders give a first page of 10 and a second page of 1.
        // After load more, the ids are 5011 to 5021.
        assertEquals(10, rows().size)
        waitFor("tab count") { screen(order).contains("待发货(11)") }
        val first = rows()
        assertTrue(refresh.autoLoadMore())
        waitFor("the rest") { rows().size == 11 }
        assertEquals((5011..5021).map { "$it" }.toSet(), rows().toSet())
        // A further load more returns false once all 11 are shown.
        assertFalse("no more data", refresh.autoLoadMore())
        assertTrue(refresh.autoRefresh())
        // Refresh goes back to page one, so the list equals the first ten again.
        waitFor("the first page again") { rows() == first }
        pass(1)
        assertTrue(refresh.autoLoadMore())
        waitFor("the rest again") { rows().size == 11 }
        // A refresh started while offline fails. The later refresh returning true shows that the
        // failed one ended and did not block another.
        offline { assertTrue(refresh.autoRefresh()) }
        pass(1)
        assertTrue("the failed refresh has ended", refresh.autoRefresh())
    }
}
