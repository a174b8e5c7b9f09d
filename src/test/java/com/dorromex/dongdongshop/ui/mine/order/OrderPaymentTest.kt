/*
 * Starts payment from an unpaid order's detail screen and again for a price difference. It checks
 * that each attempt fails with a toast and that order 5001 stays unpaid. The order payment screen
 * is built from the intent the detail screen starts, while the price-difference screen is started
 * directly with its order, price and type extras.
 */
package com.dorromex.dongdongshop.ui.mine.order

import android.view.View
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.mine.order.detail.OrderDetailActivity
import com.dorromex.dongdongshop.ui.mine.order.payment.OrderPaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Paying an unpaid order or a price difference: the payment ends unpaid here, and the order stays unpaid. */
class OrderPaymentTest : AppTest() {

    @Test
    fun payingAnOrderOrItsPriceDifferenceEndsUnpaid() {
        signIn()
        val detail = start<OrderDetailActivity>("order_id" to "5001")
        waitFor("unpaid order") { screen(detail).contains("待付款") }
        detail.findViewById<View>(R.id.btn_payment).performClick()
        val toPay = nextStarted(detail)!!
        // The detail screen passes type 1 for paying an order; the price-difference screen below
        // is given type 2.
        assertEquals("1", toPay.getStringExtra("type"))
        val pay = Robolectric.buildActivity(OrderPaymentActivity::class.java, toPay).setup().get()
        assertTrue(screen(pay).containsAll(listOf("订单金额", "99.00")))
        pay.findViewById<View>(R.id.btn_payment).performClick()
        waitForToast("支付取消，请稍后重试")
        // view_item8 switches to the other payment method, whose attempt fails with a different
        // toast.
        pay.findViewById<View>(R.id.view_item8).performClick()
        pay.findViewById<View>(R.id.btn_payment).performClick()
        waitForToast("您还未安装微信")

        val difference = start<OrderPaymentActivity>("order_id" to "5002", "price" to "5.00", "type" to "2")
        assertTrue(screen(difference).containsAll(listOf("差价金额", "5.00")))
        difference.findViewById<View>(R.id.btn_payment).performClick()
        waitForToast("支付取消，请稍后重试")

        val again = start<OrderDetailActivity>("order_id" to "5001")
        // Both the title and the loaded detail id are waited on, so the unpaid status read below
        // belongs to this order.
        waitFor("order detail") { screen(again).contains("订单详情") && again.detailBean.id == "5001" }
        assertTrue(screen(again).contains("待付款"))
    }
}
