/*
 * Covers the product page, the purchase sheet, the cart and the two checkout paths under
 * Robolectric. The helpers lay out views so RecyclerView rows exist before they are read or
 * tapped. They follow started Intents into new activities and read a request log kept by the test
 * server. Purchases build on each other in a fixed order: claim a coupon, fill the cart or open
 * the sheet, pick an address, pick the coupon, then pay. The settlement totals in the assertions
 * are worked from item price, delivery fee, coupon and balance.
 */
package com.dorromex.dongdongshop.ui.home.commodity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cc.shinichi.library.view.ImagePreviewActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.association.associationtask.signcalendar.SignCalendarActivity
import com.dorromex.dongdongshop.ui.home.commodity.commodity.payment.PaymentActivity
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.SettlementActivity
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.confirmorder.ConfirmOrderActivity
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.coupon.SettlementCouponActivity
import com.dorromex.dongdongshop.ui.home.commodity.detail.CommodityDetailFragment
import com.dorromex.dongdongshop.ui.home.commodity.evaluate.CommodityEvaluateFragment
import com.dorromex.dongdongshop.ui.login.LoginActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.ui.mine.myaddress.MyAddressActivity
import com.dorromex.dongdongshop.ui.mine.mycoupon.receive.ReceiveActivity
import com.dorromex.dongdongshop.ui.mine.order.OrderActivity
import com.dorromex.dongdongshop.ui.shopcart.CartAdapter
import com.dorromex.dongdongshop.ui.shopcart.ShopCartFragment
import com.meiqia.meiqiasdk.activity.MQConversationActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class CommodityTest : AppTest() {

    /**
     * Width exactly 1080 and height at most 1920; without a measure and layout pass, RecyclerView
     * binds no rows for findViewHolderForAdapterPosition to return.
     */
    private fun lay(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Scrolls first, so rows beyond the first screen are bound after the layout below; the !!
        // fails if the position is still not bound.
        list.scrollToPosition(position)
        lay(list.rootView)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Read afresh on each call, so a caller can note the size before an action and look only at
     * the lines added after it.
     */
    private fun log() = File(System.getProperty("shop.server.log")).readLines()

    /** The next screen of [type] that [from] (or any screen) started. */
    private fun started(from: Activity, type: Class<*>): Intent {
        // Each waitFor round drains started Intents until one targets type. Intents of other types
        // are consumed and lost, so a later nextStarted will not see them.
        var found: Intent? = null
        waitFor("start of ${type.simpleName}") {
            found = generateSequence { nextStarted(from) }.firstOrNull { it.component?.className == type.name }
            found != null
        }
        return found!!
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T = Robolectric.buildActivity(type, started(from, type)).setup().get()

    /** The purchase sheet after a tap on [button]. */
    private fun sheet(page: CommodityActivity, button: Int): View {
        page.findViewById<View>(button).performClick()
        // The sheet opens as a dialog; its decor view is laid out so the option lists inside have
        // rows.
        return ShadowDialog.getLatestDialog().window!!.decorView.also { lay(it) }
    }

    private fun pick(sheet: View, group: Int, option: String) {
        // group is the option row index (0 colour, 1 size in the test below); the tag must match
        // option exactly or first throws.
        val tags = row(sheet.findViewById(R.id.recycler_view), group).findViewById<TagFlowLayout>(R.id.fl_tag)
        (0 until tags.childCount).map { tags.getChildAt(it) as TextView }.first { it.text == option }.performClick()
    }

    /** Adds one of the good (or as many as its stock, when [all]) through the purchase sheet. */
    private fun addToCart(itemId: String, name: String, all: Boolean = false) {
        val sheet = sheet(productPage(itemId, name), R.id.view_buy_dialog)
        // Reset first, or an old stock toast would end the loop before any add.
        ShadowToast.reset()
        // With all, the add button is tapped until the stock toast appears, so the quantity stops
        // at the stock.
        while (all && ShadowToast.getTextOfLatestToast() != "数量不能超过库存") sheet.findViewById<View>(R.id.iv_commodity_add1).performClick()
        sheet.findViewById<View>(R.id.view_sure).performClick()
        waitForToast("加入购物车成功")
    }

    private fun <T : View> ShopCartFragment.v(id: Int): T = view!!.findViewById(id)

    /** The cart tab of a new main screen, once its rows have come. */
    private fun cart(): ShopCartFragment {
        val main = start<MainActivity>()
        main.findViewById<View>(R.id.tab2).performClick()
        val cart = main.supportFragmentManager.fragments.filterIsInstance<ShopCartFragment>().single()
        // Done when rows exist, or when the edit button is hidden, which the code treats as an
        // empty cart.
        waitFor("cart") { cart.v<RecyclerView>(R.id.rv_cart).adapter!!.itemCount > 0 || !cart.v<View>(R.id.tv_edit).isShown }
        return cart
    }

    /** Adds an address through the picker screen, in the province, city and district picker, and picks it. */
    private fun pickNewAddress(from: Activity) {
        from.findViewById<View>(R.id.view1).performClick()
        val picker = next(from, MyAddressActivity::class.java)
        picker.findViewById<View>(R.id.ll_add_address).performClick()
        val form = ShadowDialog.getLatestDialog().window!!.decorView
        form.findViewById<TextView>(R.id.tv_name).text = "李四"
        form.findViewById<TextView>(R.id.tv_phone).text = "13912345678"
        form.findViewById<View>(R.id.tv_address1).performClick()
        val area = ShadowDialog.getLatestDialog().window!!.decorView
        // The area dialog keeps one list and refills it for each level, so the list is laid out
        // again and searched anew before each tap.
        for (place in listOf("广东省", "广州市", "天河区")) {
            val list = area.findViewById<RecyclerView>(R.id.recycler_view)
            val hit = { lay(area); (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text(it, R.id.tv_title) == place } }
            waitFor(place) { hit() != null }
            hit()!!.performClick()
        }
        form.findViewById<TextView>(R.id.et_address2).text = "天河路1号"
        form.findViewById<View>(R.id.ll_save).performClick()
        val addresses = picker.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("address row") { addresses.adapter!!.itemCount == 1 }
        row(addresses, 0).performClick()
        // Picking a row must close the picker and write the chosen name and full address back into
        // the calling screen.
        assertTrue(picker.isFinishing)
        assertTrue(screen(from).containsAll(listOf("李四", "广东省 广州市 天河区 天河路1号")))
    }

    /** Claims the coupon of 5.00 off from 30.00 on the claim screen. */
    private fun claimCoupon() {
        val receive = start<ReceiveActivity>()
        val coupons = receive.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("coupons to claim") { coupons.adapter!!.itemCount > 0 }
        val norms = (0 until coupons.adapter!!.itemCount).map { text(row(coupons, it), R.id.tv_desc) }
        // The row is found by its description text; if no row has it, indexOf gives -1 and row
        // fails.
        row(coupons, norms.indexOf("消费满30.00元可用")).findViewById<View>(R.id.tv_use).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        waitForToast("领取成功")
    }

    /** Picks the one usable coupon on the coupon screen that [settle] starts for the goods [total]. */
    private fun pickCoupon(settle: Activity, total: String) {
        settle.findViewById<View>(R.id.view_item2).performClick()
        val couponScreen = Robolectric.buildActivity(SettlementCouponActivity::class.java, started(settle, SettlementCouponActivity::class.java)).setup()
        // The coupon screen gets the goods total as a string, so the format matters, e.g. "52.8"
        // against "79.80".
        assertEquals(total, couponScreen.get().intent.getStringExtra("totalPrice"))
        val choices = couponScreen.get().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("usable coupons") { choices.adapter!!.itemCount == 1 }
        row(choices, 0).performClick()
        assertTrue(couponScreen.get().isFinishing)
        // The coupon screen is taken through its lifecycle to the end, so control returns to the
        // settlement screen.
        couponScreen.pause().stop().destroy()
    }

    /** Submits with WeChat (absent), then with Alipay on the same screen, and opens the order list the payment leads to. */
    private fun payWeChatThenAlipay(checkout: Activity): OrderActivity {
        checkout.findViewById<View>(R.id.view_item8).performClick()
        checkout.findViewById<View>(R.id.view_buy_dialog).performClick()
        waitForToast("您还未安装微信")
        checkout.findViewById<View>(R.id.view_item7).performClick()
        checkout.findViewById<View>(R.id.view_buy_dialog).performClick()
        waitForToast("支付取消，请稍后重试")
        return next(checkout, OrderActivity::class.java)
    }

    @Test
    fun productPageShowsTheGoodItsDetailReviewsShareAndChat() {
        val guest = productPage("101", "纯棉圆领T恤")
        guest.findViewById<View>(R.id.view_collection).performClick()
        waitForToast("请先登录账号")
        assertEquals(LoginActivity::class.java.name, nextStarted(guest)!!.component!!.className)

        newUser()
        val page = productPage("101", "纯棉圆领T恤")
        assertTrue(screen(page).containsAll(listOf("商品", "详情", "评价", "59.00", "¥89.00")))
        // The review count varies, so only the form of the link text is matched.
        assertTrue(screen(page).any { Regex("查看全部\\d+条评价 >").matches(it) })
        val detail = page.supportFragmentManager.fragments.filterIsInstance<CommodityDetailFragment>().single()
        assertEquals("https://shop.example/Apis/ItemApi/getItemContent?item_id=101",
                shadowOf(detail.view!!.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        page.findViewById<View>(R.id.view_check_all).performClick()
        // The check-all link jumps to the reviews page, index 2 of the top pager.
        assertEquals(2, page.findViewById<ViewPager>(R.id.viewPager1).currentItem)
        val evaluate = page.supportFragmentManager.fragments.filterIsInstance<CommodityEvaluateFragment>().single().view!!
        val reviews = evaluate.findViewById<RecyclerView>(R.id.recycler_view)
        // Reviews come 10 per page; one load more must add at least one more.
        waitFor("first page of reviews") { reviews.adapter!!.itemCount == 10 }
        evaluate.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        waitFor("second page of reviews") { reviews.adapter!!.itemCount > 10 }
        val withPhotos = row(reviews, reviews.adapter!!.itemCount - 1)
        assertEquals("上身效果和图片一样，附上实拍", text(withPhotos, R.id.item_comment_tv))
        assertEquals("社**A", text(withPhotos, R.id.item_home_desc_tv))
        // Tapping the second photo opens the preview at index 1, with the full photo list as an
        // extra.
        withPhotos.findViewById<RecyclerView>(R.id.nine_gridview).getChildAt(1).performClick()
        val preview = started(page, ImagePreviewActivity::class.java)
        assertEquals(1, preview.getIntExtra(ImagePreviewActivity.EXTRA_INDEX, -1))
        assertEquals("https://shop.example/img/comment101_2.png", preview.getStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES)!![1])

        page.findViewById<View>(R.id.view_share).performClick()
        val share = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("分享到", share.title)
        assertTrue(share.items.map { it.toString() }.contains("微信"))
        page.findViewById<View>(R.id.view_customer).performClick()
        started(page, MQConversationActivity::class.java)

        // Both item ids send the user to MainActivity with type "0" and close the product page.
        for (id in listOf("", "undefined")) {
            val none = start<CommodityActivity>("itemId" to id)
            assertEquals("0", started(none, MainActivity::class.java).getStringExtra("type"))
            assertTrue(none.isFinishing)
        }
        // A link with no item id takes the same way back.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/Apis/ItemApi/detail")).setClass(page, CommodityActivity::class.java)
        val linked = Robolectric.buildActivity(CommodityActivity::class.java, link).setup().get()
        assertEquals("0", started(linked, MainActivity::class.java).getStringExtra("type"))
        assertTrue(linked.isFinishing)
    }

    @Test
    fun purchaseSheetAddsTheChosenSpecToTheCart() {
        newUser()
        val sheet = sheet(productPage("101", "纯棉圆领T恤"), R.id.view_buy_dialog)
        sheet.findViewById<View>(R.id.view_sure).performClick()
        waitForToast("请选择颜色")
        pick(sheet, 0, "黑色")
        pick(sheet, 1, "M")
        // Black in M is priced 62.00 but has stock 0, so adding is refused. L has stock 5, and
        // starting at 1, two adds and one reduce leave 2.
        assertEquals("¥62.00", text(sheet, R.id.tv_price_dialog))
        assertEquals("0", text(sheet, R.id.tv_stock))
        sheet.findViewById<View>(R.id.iv_commodity_add1).performClick()
        waitForToast("数量不能超过库存")
        pick(sheet, 1, "L")
        assertEquals("5", text(sheet, R.id.tv_stock))
        repeat(2) { sheet.findViewById<View>(R.id.iv_commodity_add1).performClick() }
        sheet.findViewById<View>(R.id.iv_commodity_reduce1).performClick()
        assertEquals("2", text(sheet, R.id.tv_commodity_num1))
        sheet.findViewById<View>(R.id.view_sure).performClick()
        waitForToast("加入购物车成功")

        // Two of 62.00 make the cart total 124.00.
        assertTrue(screen(cart().activity!!).containsAll(listOf("纯棉圆领T恤", "颜色:黑色 尺码:L", "62.00", "2", "合计￥124.00")))
    }

    @Test
    fun buyNowTakesAddressCouponAndAlipayAndLeavesTheOrderUnpaid() {
        newUser()
        claimCoupon()

        val page = productPage("104", "每日坚果")
        val buy = sheet(page, R.id.view_assemble_dialog)
        buy.findViewById<View>(R.id.iv_commodity_add).performClick()
        buy.findViewById<View>(R.id.view_sure).performClick()
        val settle = next(page, SettlementActivity::class.java)
        waitFor("order summary") { screen(settle).contains("每日坚果") }
        // One add takes the quantity to 2. The goods total of 79.80, checked in pickCoupon, plus
        // the 8.00 shown gives 87.80.
        assertTrue(screen(settle).containsAll(listOf("+ 添加收货地址", "数量：2", "无余额可用", "有优惠劵可用", "¥8.00", "87.80")))
        settle.findViewById<View>(R.id.view_buy_dialog).performClick()
        waitForToast("请添加收货地址")
        // Log lines before this point are skipped, so only a delivery request caused by picking
        // the address counts.
        val asked = log().size
        pickNewAddress(settle)
        waitFor("delivery for the address") { log().drop(asked).any { it.contains("/getDeliveryByArea ") } }

        pickCoupon(settle, "79.80")
        // The claimed coupon takes 5.00 off: 87.80 - 5.00 = 82.80.
        assertTrue(screen(settle).containsAll(listOf("-¥5.00", "82.80")))

        val orders = payWeChatThenAlipay(settle)
        waitFor("the new order") { screen(orders).contains("每日坚果") }
        // Alipay was cancelled, so the order is listed as unpaid at the full 82.80.
        assertTrue(screen(orders).containsAll(listOf("待付款(1)", "待付款", "82.80")))
    }

    @Test
    fun buyNowPaidWholeByBalanceGoesToThePaymentScreen() {
        signIn("13800138006")
        val page = productPage("105", "黄油曲奇饼干")
        val buy = sheet(page, R.id.view_assemble_dialog)
        // Nine adds from 1 give 10 cookies at 9.90, a goods total of 99.00, which the account's
        // balance of 99.00 fully covers.
        repeat(9) { buy.findViewById<View>(R.id.iv_commodity_add).performClick() }
        buy.findViewById<View>(R.id.view_sure).performClick()
        val settle = next(page, SettlementActivity::class.java)
        waitFor("order summary") { screen(settle).contains("黄油曲奇饼干") }
        assertTrue(screen(settle).containsAll(listOf("王五", "数量：10", "99.00可用", "¥0.00", "0.00")))
        // Going by the asserted totals, each tap of iv_integral or view_item1 flips the balance
        // deduction: first off (99.00), then on again (0.00).
        settle.findViewById<View>(R.id.iv_integral).performClick()
        assertEquals("99.00", text(settle.window.decorView, R.id.tv_price_all))
        settle.findViewById<View>(R.id.view_item1).performClick()
        assertEquals("0.00", text(settle.window.decorView, R.id.tv_price_all))
        settle.findViewById<View>(R.id.view_buy_dialog).performClick()
        val paid = next(settle, PaymentActivity::class.java)
        assertTrue(screen(paid).contains("支付成功"))
        // Only the back key closes the payment screen; the order list it then starts shows the
        // paid order awaiting shipment.
        paid.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertFalse(paid.isFinishing)
        paid.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(paid.isFinishing)
        val orders = next(paid, OrderActivity::class.java)
        waitFor("the paid order") { screen(orders).contains("黄油曲奇饼干") }
        assertTrue(screen(orders).contains("待发货"))
    }

    @Test
    fun cartCheckoutTakesCouponAndPointsPaysWithAlipayAndTakesTheRowsOutOfTheCart() {
        newUser()
        // The sign-in gives the new user 0.50 of balance, used at checkout below.
        val sign = start<SignCalendarActivity>()
        waitFor("sign-in state") { text(sign.window.decorView, R.id.tv_qiandao) == "立即签到" }
        sign.findViewById<View>(R.id.tv_qiandao).performClick()
        waitForToast("签到成功")
        claimCoupon()
        addToCart("104", "每日坚果")
        addToCart("113", "苏打饼干")
        val cart = cart()
        cart.v<View>(R.id.ll_buy_now).performClick()
        val confirm = next(cart.activity!!, ConfirmOrderActivity::class.java)
        waitFor("order summary") { screen(confirm).contains("共2件商品") }
        // Goods 52.80 plus 8.00 less the 0.50 balance gives 60.30. The coupon makes it 55.30, and
        // dropping the balance with view_item1 gives 55.80.
        assertTrue(screen(confirm).containsAll(listOf("每日坚果", "苏打饼干", "+ 添加收货地址", "0.50可用", "有优惠劵可用", "¥8.00", "60.30")))
        confirm.findViewById<View>(R.id.view_buy_dialog).performClick()
        waitForToast("请添加收货地址")
        pickNewAddress(confirm)
        pickCoupon(confirm, "52.8")
        assertTrue(screen(confirm).containsAll(listOf("-¥5.00", "55.30")))
        confirm.findViewById<View>(R.id.view_item1).performClick()
        assertEquals("55.80", text(confirm.window.decorView, R.id.tv_price_all))
        // Turns the balance back on, so the order is placed at 55.30.
        confirm.findViewById<View>(R.id.iv_integral).performClick()

        val orders = payWeChatThenAlipay(confirm)
        waitFor("the new order") { screen(orders).contains("苏打饼干") }
        assertTrue(screen(orders).containsAll(listOf("每日坚果", "待付款", "55.30")))
        // Rows paid for at checkout must be gone from the cart after a refresh.
        cart.v<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        waitFor("empty cart") { cart.v<View>(R.id.ll_empty).visibility == View.VISIBLE }
    }

    @Test
    fun cartChangesQuantitySelectsDeletesAndSettles() {
        newUser()
        addToCart("109", "不粘炒锅", all = true)
        addToCart("105", "黄油曲奇饼干")
        val cart = cart()
        val rows = cart.v<RecyclerView>(R.id.rv_cart)
        val total = { cart.v<TextView>(R.id.tv_money_total).text.toString() }
        // The good added last heads the list, so row 0 is the cookies and row 1 the pan.
        assertEquals("黄油曲奇饼干", text(row(rows, 0), R.id.tv_item_name))
        val stock = text(row(rows, 1), R.id.tv_item_number).toInt()
        // Formatted from floats as the app shows it; e.g. a stock of 5 gives 9.9 + 745 = 754.90.
        assertEquals("合计￥" + String.format("%.2f", 9.9f + 149f * stock), total())

        // A quantity of 1 cannot go lower, and the pan is already at its stock, so both changes
        // are refused.
        row(rows, 0).findViewById<View>(R.id.iv_subtract).performClick()
        waitForToast("商品数量不能在减少了")
        row(rows, 1).findViewById<View>(R.id.iv_add).performClick()
        waitForToast("库存不足")
        row(rows, 0).findViewById<View>(R.id.iv_add).performClick()
        waitFor("quantity 2") { text(row(rows, 0), R.id.tv_item_number) == "2" }
        row(rows, 1).findViewById<View>(R.id.ic_select).performClick()
        // With the pan row deselected, only the two cookies count: 2 × 9.90 = 19.80.
        assertEquals("合计￥19.80", total())
        cart.v<View>(R.id.ll_all).performClick()
        assertEquals("合计￥" + String.format("%.2f", 19.8f + 149f * stock), total())
        cart.v<View>(R.id.ll_all).performClick()
        // With nothing selected the total shows "0" with no decimals, while a new cart shows
        // "0.00".
        assertEquals("合计￥0", total())
        cart.v<View>(R.id.tv_delete).performClick()
        waitForToast("请选择要删除的商品")
        cart.v<View>(R.id.ll_buy_now).performClick()
        waitForToast("请选择要结算的商品")

        row(rows, 1).findViewById<View>(R.id.ic_select).performClick()
        cart.v<View>(R.id.tv_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("row deleted") { rows.adapter!!.itemCount == 1 }

        // A new cart screen shows that the delete and the quantity of 2 were stored: one row, at
        // first unselected.
        val again = cart()
        val left = again.v<RecyclerView>(R.id.rv_cart)
        assertEquals(1, left.adapter!!.itemCount)
        assertEquals("2", text(row(left, 0), R.id.tv_item_number))
        assertEquals("合计￥0.00", again.v<TextView>(R.id.tv_money_total).text.toString())
        row(left, 0).findViewById<View>(R.id.ic_select).performClick()
        assertEquals("合计￥19.80", again.v<TextView>(R.id.tv_money_total).text.toString())
        again.v<View>(R.id.ll_buy_now).performClick()
        // Settling passes the selected row's id as the ids extra.
        assertEquals((left.adapter as CartAdapter).data[0].id, started(again.activity!!, ConfirmOrderActivity::class.java).getStringExtra("ids"))
    }
}
