/*
 * Tests the wallet screens. The first test covers a seeded ledger: it pages, colours and totals
 * the entries, and the wallet lists the balances and leads to the card list. A new user then signs
 * in on the calendar to earn 0.50, binds an alipay account, withdraws 0.20 and sees 0.30 plus a
 * pending history entry. Another test adds two cards through the bank picker, deletes one, checks
 * that submitting without an account is refused, and binds and unbinds alipay. The last test opens
 * the reason of a refused withdrawal. WithdrawActivity controllers are kept so that `pause` and
 * `resume` reload the accounts after changes made on other screens.
 */
package com.dorromex.dongdongshop.ui.mine

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.association.associationtask.signcalendar.SignCalendarActivity
import com.dorromex.dongdongshop.ui.mine.mypoints.MyPointsActivity
import com.dorromex.dongdongshop.ui.mine.mypoints.MyPointsAdapter
import com.dorromex.dongdongshop.ui.mine.mywallet.MyWalletActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.alipayNum.AliPayNumActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.bankcard.BankCardActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.mybankcard.MyBankCardActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.WithdrawActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.history.HistoryActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.history.HistoryAdapter
import com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.history.reason.ReasonActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class WalletTest : AppTest() {

    /** No request is running: each shows a loading dialog until it is answered. */
    private fun answered() = waitFor("answers") { ShadowDialog.getShownDialogs().none { it.isShowing } }

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Calls `screen` before the lookup but does not scroll, so the row must already fall within
     * the laid-out area.
     */
    private fun row(activity: Activity, position: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        screen(activity)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * An empty submit must first ask for the real name. After a name and the account are entered,
     * the screen must close after the success toast.
     */
    private fun bindAlipay(withdraw: Activity, account: String) {
        click(withdraw, R.id.tv_add_alipay)
        val alipay = Robolectric.buildActivity(AliPayNumActivity::class.java, nextStarted(withdraw)).setup().get()
        click(alipay, R.id.tv_submit)
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast())
        alipay.findViewById<TextView>(R.id.et_name).text = "王五"
        alipay.findViewById<TextView>(R.id.et_card).text = account
        click(alipay, R.id.tv_submit)
        waitForToast("添加成功")
        assertTrue(alipay.isFinishing)
    }

    @Test
    fun theLedgerPagesAndSignsEachEntryByItsType() {
        signIn("13800138004")
        val points = start<MyPointsActivity>()
        val list = points.findViewById<RecyclerView>(R.id.recyclerView)
        fun rows() = (list.adapter as MyPointsAdapter).data
        waitFor("first page") { rows().size == 10 }
        // The total shows 6.00, while the wallet later shows only 1.00 as withdrawable.
        assertEquals("累积余额 6.00", text(points, R.id.tv_points_count))
        val refresh = points.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The ledger holds 11 entries: 10 on the first page and one on the second, after which
        // load-more is refused.
        assertTrue(refresh.autoLoadMore())
        waitFor("second page") { rows().size == 11 }
        assertFalse(refresh.autoLoadMore())
        pass(1)
        offline { assertTrue(refresh.autoRefresh()) }
        pass(1)
        assertTrue("the failed refresh has ended", refresh.autoRefresh())
        screen(points)
        // Only the children currently laid out are read, so the +1.00 and -1.00 rows must both be
        // among them.
        val counts = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_count) }
        // Positive amounts are drawn in `color_main` and negative ones in `color_33`.
        assertEquals(ContextCompat.getColor(points, R.color.color_main), counts.first { it.text.toString() == "+1.00" }.currentTextColor)
        assertEquals(ContextCompat.getColor(points, R.color.color_33), counts.first { it.text.toString() == "-1.00" }.currentTextColor)

        val wallet = start<MyWalletActivity>()
        waitFor("wallet") { screen(wallet).containsAll(listOf("可提现余额 ¥1.00", "1.00", "累积余额 6.00", "活动奖励", "订单余额抵扣")) }
        click(wallet, R.id.tv_right)
        assertEquals(MyBankCardActivity::class.java.name, nextStarted(wallet)!!.component!!.className)
    }

    @Test
    fun aWithdrawalToAlipayLowersTheBalanceAndShowsInTheHistory() {
        val phone = newUser()
        val sign = start<SignCalendarActivity>()
        waitFor("sign-in state") { text(sign, R.id.tv_qiandao) == "立即签到" }
        click(sign, R.id.tv_qiandao)
        // The sign-in is expected to give the new user the 0.50 balance checked next.
        waitForToast("签到成功")

        val wallet = start<MyWalletActivity>()
        waitFor("balance") { screen(wallet).contains("可提现余额 ¥0.50") }
        click(wallet, R.id.tv_withdraw)
        // The controller is kept so that the screen can later be paused and resumed, after which
        // the bound account is expected to show.
        val screen = Robolectric.buildActivity(WithdrawActivity::class.java, nextStarted(wallet)).setup()
        val withdraw = screen.get()
        // Waits until the screen's opening requests are answered, so the submit checks below see a
        // loaded screen.
        answered()
        click(withdraw, R.id.tv_submit)
        // Without a bound account the submit is refused before any amount is checked.
        assertEquals("请先绑定支付宝账户", ShadowToast.getTextOfLatestToast())

        bindAlipay(withdraw, phone)
        screen.pause().resume()
        // The bound account is shown as the first three characters, spaced stars, and the tail
        // from index 7.
        waitFor("bound account") { text(withdraw, R.id.tv_add_alipay) == phone.substring(0, 3) + " **** " + phone.substring(7) }

        click(withdraw, R.id.tv_submit)
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast())
        // Withdrawing 0.20 of the 0.50 balance leaves 0.30, which the wallet must show after its
        // refresh.
        withdraw.findViewById<TextView>(R.id.et_extract_price).text = "0.20"
        click(withdraw, R.id.tv_submit)
        assertEquals("确定提现吗？", text(withdraw, R.id.tv_content))
        click(withdraw, R.id.tv_know)
        waitForToast("提现成功")
        assertTrue(withdraw.isFinishing)

        // The wallet opened earlier does not update itself, so it is refreshed by hand.
        wallet.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        waitFor("lower balance") { screen(wallet).containsAll(listOf("可提现余额 ¥0.30", "-0.20", "提现到支付宝")) }
        click(withdraw, R.id.tv_right)
        val history = Robolectric.buildActivity(HistoryActivity::class.java, nextStarted(withdraw)).setup().get()
        waitFor("history") { screen(history).containsAll(listOf("提现到支付宝", "审核中", "0.20")) }
    }

    @Test
    fun cardsAreAddedWithTheBankPickerAndDeletedAndAlipayIsUnbound() {
        val phone = newUser()
        fun find(v: View, test: (View) -> Boolean): View? = if (test(v)) v else (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), test) }.firstOrNull() }
        fun confirmPicker() = findShown(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!.performClick()
        // Offline, the withdraw screen gets no answers, yet its add controls must still open their
        // screens.
        val unanswered = offline { Robolectric.buildActivity(WithdrawActivity::class.java).setup().get() }
        click(unanswered, R.id.tv_add_alipay)
        assertEquals(AliPayNumActivity::class.java.name, nextStarted(unanswered)!!.component!!.className)
        click(unanswered, R.id.ll_add_text)
        // Offline, the bank list is empty, so confirming the picker leaves the bank field blank.
        val noBanks = offline { Robolectric.buildActivity(BankCardActivity::class.java, nextStarted(unanswered)).setup().get() }
        click(noBanks, R.id.tv_bank)
        confirmPicker()
        assertEquals("", text(noBanks, R.id.tv_bank))

        val screen = Robolectric.buildActivity(WithdrawActivity::class.java).setup()
        val withdraw = screen.get()
        answered()
        // Each card is first refused for lacking a bank. Then the list item at index `bank` is
        // picked, and its name is checked: index 3 gives the first name passed below and index 0
        // the second.
        fun addCard(bank: Int, name: String, number: String) {
            click(withdraw, R.id.ll_add_text)
            val card = Robolectric.buildActivity(BankCardActivity::class.java, nextStarted(withdraw)).setup().get()
            answered()
            click(card, R.id.tv_submit)
            assertEquals("请选择银行", ShadowToast.getTextOfLatestToast())
            click(card, R.id.tv_bank)
            (find(ShadowDialog.getLatestDialog().window!!.decorView) { it is ListView } as ListView).performItemClick(null, bank, bank.toLong())
            confirmPicker()
            assertEquals(name, text(card, R.id.tv_bank))
            card.findViewById<TextView>(R.id.et_name).text = "王五"
            card.findViewById<TextView>(R.id.et_card).text = number
            click(card, R.id.tv_submit)
            waitForToast("添加成功")
        }
        addCard(3, "招商银行", "6225880112345678")
        addCard(0, "中国工商银行", "6222020212345678")

        screen.pause().resume()
        // Card numbers show as their first four digits, starred groups, then their last four
        // digits.
        waitFor("cards listed") { screen(withdraw).containsAll(listOf("招商银行", "6225 **** **** 5678", "中国工商银行")) }
        row(withdraw, 1).performClick()

        val cards = start<MyBankCardActivity>()
        waitFor("my cards") { screen(cards).contains("6225 **** **** 5678") }
        // Deletes row 0, which must be the card ending in 5678, since that number disappears after
        // confirming.
        row(cards, 0).findViewById<View>(R.id.ll_delete).performClick()
        assertEquals("确定删除吗？", text(cards, R.id.tv_content))
        click(cards, R.id.tv_know)
        waitFor("card deleted") { !screen(cards).contains("6225 **** **** 5678") }

        screen.pause().resume()
        answered()
        // After the resume, the withdraw screen no longer lists the deleted bank.
        assertFalse(screen(withdraw).contains("招商银行"))
        withdraw.findViewById<TextView>(R.id.et_extract_price).text = "0.10"
        click(withdraw, R.id.tv_submit)
        // With an amount entered but no account selected, the submit asks for an account.
        assertEquals("请选择提现账户", ShadowToast.getTextOfLatestToast())

        bindAlipay(withdraw, phone)
        screen.pause().resume()
        // Bound state is recognised only by the label differing from the unbound text.
        waitFor("bound account") { text(withdraw, R.id.tv_add_alipay) != "去绑定" }
        click(withdraw, R.id.tv_add_alipay)
        val alipay = Robolectric.buildActivity(AliPayNumActivity::class.java, nextStarted(withdraw)).setup().get()
        // With an account bound, the same screen offers unbinding instead of adding.
        assertEquals("解除绑定", text(alipay, R.id.tv_submit))
        click(alipay, R.id.tv_submit)
        assertEquals("确定解除绑定吗？", text(alipay, R.id.tv_content))
        click(alipay, R.id.tv_know)
        waitForToast("解绑成功")
        screen.pause().resume()
        waitFor("unbound") { text(withdraw, R.id.tv_add_alipay) == "去绑定" }
    }

    @Test
    fun aRefusedWithdrawalShowsItsReason() {
        signIn()
        val history = start<HistoryActivity>()
        fun rows() = (history.findViewById<RecyclerView>(R.id.recycler_view).adapter as HistoryAdapter).data
        // Status "2" marks a refused withdrawal. Its status text links to ReasonActivity, which
        // shows the stored reason.
        waitFor("history") { rows().any { it.status == "2" } }
        val refused = row(history, rows().indexOfFirst { it.status == "2" }).findViewById<TextView>(R.id.tv_status_name)
        assertEquals("已拒绝，查看原因 >", refused.text.toString())
        refused.performClick()
        val reason = Robolectric.buildActivity(ReasonActivity::class.java, nextStarted(history)).setup().get()
        assertEquals("账户信息有误", text(reason, R.id.tv_reason))
    }
}
