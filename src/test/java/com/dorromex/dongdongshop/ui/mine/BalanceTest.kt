package com.dorromex.dongdongshop.ui.mine

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.mine.mypoints.MyPointsActivity
import com.dorromex.dongdongshop.ui.mine.mypoints.MyPointsAdapter
import com.dorromex.dongdongshop.ui.mine.mywallet.MyWalletActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.mybankcard.MyBankCardActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.WithdrawActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BalanceTest : AppTest() {

    @Test
    fun theLedgerPagesAndSignsEachEntryByItsType() {
        signIn("13800138004")
        val points = start<MyPointsActivity>()
        val list = points.findViewById<RecyclerView>(R.id.recyclerView)
        fun rows() = (list.adapter as MyPointsAdapter).data
        waitFor("first page") { rows().size == 10 }
        assertEquals("累积余额 6.00", points.findViewById<TextView>(R.id.tv_points_count).text.toString())
        val refresh = points.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        assertTrue(refresh.autoLoadMore())
        waitFor("second page") { rows().size == 11 }
        assertFalse(refresh.autoLoadMore())

        screen(points)
        val counts = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_count) }
        val plus = counts.first { it.text.toString() == "+1.00" }
        val minus = counts.first { it.text.toString() == "-1.00" }
        assertEquals(ContextCompat.getColor(points, R.color.color_main), plus.currentTextColor)
        assertEquals(ContextCompat.getColor(points, R.color.color_33), minus.currentTextColor)
        assertTrue(screen(points).containsAll(listOf("活动奖励", "订单余额抵扣")))

        val wallet = start<MyWalletActivity>()
        waitFor("wallet") { screen(wallet).contains("可提现余额 ¥1.00") }
        assertTrue(screen(wallet).containsAll(listOf("1.00", "累积余额 6.00", "+1.00", "-1.00")))
        wallet.findViewById<View>(R.id.tv_right).performClick()
        assertEquals(MyBankCardActivity::class.java.name, nextStarted(wallet)!!.component!!.className)
        wallet.findViewById<View>(R.id.tv_withdraw).performClick()
        assertEquals(WithdrawActivity::class.java.name, nextStarted(wallet)!!.component!!.className)
    }
}
