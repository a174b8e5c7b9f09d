package com.dorromex.dongdongshop.ui.shopcart

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.confirmorder.ConfirmOrderActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.lzy.okgo.OkGo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch

class ShopCartTest : AppTest() {

    private fun lay(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    private fun row(list: RecyclerView, position: Int): View {
        lay(list.rootView)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun started(from: Activity, type: Class<*>): Intent {
        var found: Intent? = null
        waitFor("start of ${type.simpleName}") {
            found = generateSequence { nextStarted(from) }.firstOrNull { it.component?.className == type.name }
            found != null
        }
        return found!!
    }

    /** The product page. A phone draws its first frame, which makes the tabs' pages, before the shop answers: so here. */
    private fun page(itemId: String): CommodityActivity {
        val client = OkGo.getInstance().okHttpClient
        val drawn = CountDownLatch(1)
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor { drawn.await(); it.proceed(it.request()) }.build())
        try {
            return start<CommodityActivity>("itemId" to itemId).also { screen(it) }
        } finally {
            drawn.countDown()
            OkGo.getInstance().setOkHttpClient(client)
        }
    }

    /** Adds one of the good (or as many as its stock, when [all]) through the product page's purchase sheet. */
    private fun addToCart(itemId: String, name: String, all: Boolean = false) {
        val page = page(itemId)
        waitFor(name) { screen(page).contains(name) }
        page.findViewById<View>(R.id.view_buy_dialog).performClick()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        ShadowToast.reset()
        while (all && ShadowToast.getTextOfLatestToast() != "数量不能超过库存") sheet.findViewById<View>(R.id.iv_commodity_add1).performClick()
        sheet.findViewById<View>(R.id.view_sure).performClick()
        waitForToast("加入购物车成功")
    }

    /** The cart tab of a new main screen, once its rows have come. */
    private fun cart(): View {
        val main = start<MainActivity>()
        main.findViewById<View>(R.id.tab2).performClick()
        val shop = main.supportFragmentManager.fragments.filterIsInstance<ShopCartFragment>().single().view!!
        waitFor("cart") { shop.findViewById<RecyclerView>(R.id.rv_cart).adapter!!.itemCount > 0 || !shop.findViewById<View>(R.id.tv_edit).isShown }
        return shop
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun cartChangesQuantitySelectsDeletesAndSettles() {
        newUser()
        addToCart("109", "不粘炒锅", all = true)
        addToCart("105", "黄油曲奇饼干")
        val main = cart()
        val rows = main.findViewById<RecyclerView>(R.id.rv_cart)
        val total = { text(main, R.id.tv_money_total) }
        assertEquals("黄油曲奇饼干", text(row(rows, 0), R.id.tv_item_name))
        val stock = text(row(rows, 1), R.id.tv_item_number).toInt()
        assertEquals("合计￥" + String.format("%.2f", 9.9f + 149f * stock), total())

        row(rows, 0).findViewById<View>(R.id.iv_subtract).performClick()
        waitForToast("商品数量不能在减少了")
        row(rows, 1).findViewById<View>(R.id.iv_add).performClick()
        waitForToast("库存不足")
        row(rows, 0).findViewById<View>(R.id.iv_add).performClick()
        waitFor("quantity 2") { text(row(rows, 0), R.id.tv_item_number) == "2" }
        row(rows, 1).findViewById<View>(R.id.ic_select).performClick()
        assertEquals("合计￥19.80", total())
        main.findViewById<View>(R.id.ll_all).performClick()
        assertEquals("合计￥" + String.format("%.2f", 19.8f + 149f * stock), total())
        main.findViewById<View>(R.id.ll_all).performClick()
        assertEquals("合计￥0", total())
        main.findViewById<View>(R.id.tv_delete).performClick()
        waitForToast("请选择要删除的商品")
        main.findViewById<View>(R.id.ll_buy_now).performClick()
        waitForToast("请选择要结算的商品")

        row(rows, 1).findViewById<View>(R.id.ic_select).performClick()
        main.findViewById<View>(R.id.tv_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("row deleted") { rows.adapter!!.itemCount == 1 }

        val again = cart()
        val left = again.findViewById<RecyclerView>(R.id.rv_cart)
        assertEquals(1, left.adapter!!.itemCount)
        assertEquals("2", text(row(left, 0), R.id.tv_item_number))
        assertEquals("合计￥0.00", text(again, R.id.tv_money_total))
        row(left, 0).findViewById<View>(R.id.ic_select).performClick()
        assertEquals("合计￥19.80", text(again, R.id.tv_money_total))
        again.findViewById<View>(R.id.ll_buy_now).performClick()
        val id = (left.adapter as CartAdapter).data[0].id
        assertEquals(id, started(again.context as Activity, ConfirmOrderActivity::class.java).getStringExtra("ids"))
    }
}
