/*
 * Runs club scenarios end to end against the shop server. Each test signs in, opens club screens
 * with Intent extras, taps views, confirms MaterialDialogs, and waits on screen text, toasts or
 * the server log. Every Activity built here is kept in screens and destroyed after the test.
 */
package com.dorromex.dongdongshop.ui.association

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.association.associationappeal.AppealAssociationActivity
import com.dorromex.dongdongshop.ui.association.associationdetail.AssociationDetailActivity
import com.dorromex.dongdongshop.ui.association.associationdetail.makeover.MakeOverActivity
import com.dorromex.dongdongshop.ui.association.associationpoint.AssociationPointActivity
import com.dorromex.dongdongshop.ui.association.associationpoint.commodity.AssociationCommodityActivity
import com.dorromex.dongdongshop.ui.association.associationpoint.pointdetail.AssociationPointDetailActivity
import com.dorromex.dongdongshop.ui.association.associationstore.AssociationStoreActivity
import com.dorromex.dongdongshop.ui.association.associationstore.asstabcenter.AssTabCenterFragment
import com.dorromex.dongdongshop.ui.association.associationstore.asstableft.AssTabLeftFragment
import com.dorromex.dongdongshop.ui.association.associationstore.asstabright.AssTabRightFragment
import com.dorromex.dongdongshop.ui.association.associationstore.settlement.AssociationSettlementActivity
import com.dorromex.dongdongshop.ui.association.associationtask.AssociationTaskActivity
import com.dorromex.dongdongshop.ui.association.associationtask.donation.DonationActivity
import com.dorromex.dongdongshop.ui.association.associationtask.signcalendar.SignCalendarActivity
import com.dorromex.dongdongshop.ui.association.invitation.InvitationActivity
import com.dorromex.dongdongshop.ui.association.ranking.RankingActivity
import com.dorromex.dongdongshop.ui.mine.myaddress.MyAddressActivity
import com.dorromex.dongdongshop.ui.mine.order.logistics.LogisticsActivity
import com.dorromex.dongdongshop.util.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class ClubTest : AppTest() {

    /**
     * Unlike findShown, this does not check visibility: a hidden TextView with the text still
     * matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** The list row under [root] that shows [text]. */
    private fun row(activity: Activity, text: String, root: View = activity.window.decorView): View {
        // screen() measures and lays out the decor view first, so RecyclerView rows exist as
        // children.
        screen(activity)
        // !! throws when the text is absent; callers wait for it first.
        var view = find(root, text)!!
        // Climbs to the direct child of a RecyclerView. Outside any RecyclerView, the cast fails
        // once the parent is the ViewRootImpl.
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /**
     * Passing a row as root limits the check to that row.
     */
    private fun shows(activity: Activity, text: String, root: View = activity.window.decorView): Boolean {
        screen(activity)
        return find(root, text) != null
    }

    /**
     * Checks the latest dialog's content text and presses its positive button; the cast fails if
     * that dialog is no MaterialDialog.
     */
    private fun confirm(text: String) {
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(text, dialog.contentView!!.text.toString())
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
    }

    /**
     * Every Activity built through open, so closeScreens can destroy each one.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /**
     * setup() drives create, start, post-create, resume and visible before the Activity is
     * returned.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()

    private inline fun <reified T : Activity> open(vararg extras: Pair<String, String>): T =
            open(T::class.java, Intent(RuntimeEnvironment.getApplication(), T::class.java).apply { extras.forEach { putExtra(it.first, it.second) } })

    /**
     * Asserts that the next Intent from the Activity targets T, then builds T from it, so its
     * extras arrive; !! fails if nothing was started.
     */
    private inline fun <reified T : Activity> follow(from: Activity): T {
        val intent = nextStarted(from)!!
        assertEquals(T::class.java.name, intent.component!!.className)
        return open(T::class.java, intent)
    }

    /** Screens left open would still hear the app's events in later tests. */
    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    /** Waits for the toast [text]; any screen may toast after it, so the latest toast is not enough. */
    private fun toasted(text: String) {
        waitFor("toast $text") { ShadowToast.showedToast(text) }
        // Clearing the record keeps a later wait for the same text from passing on this toast.
        ShadowToast.reset()
    }

    /** The points shop of club 1, as its owner (type 1) or a member (type 0) opens it. */
    private fun pointsShop(type: Int) = open(AssociationPointActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AssociationPointActivity::class.java).putExtra("type", type).putExtra("club_id", "1"))

    /**
     * The root view of the first fragment of type F; first() or view!! throws if that tab is not
     * made yet.
     */
    private inline fun <reified F : Fragment> tab(store: AssociationStoreActivity): View = store.supportFragmentManager.fragments.filterIsInstance<F>().first().view!!

    /**
     * "用户" plus the phone's last four digits: for 13912345678 this gives 用户5678.
     */
    private fun nickname(phone: String) = "用户" + phone.substring(7)

    /** A user without a club asks to join club 2 from the club ranking. */
    private fun applyToClub2() {
        val ranking = open<RankingActivity>()
        // Once the name shows, the join tap goes to the first child of the name's grandparent, so
        // it depends on that row's layout order.
        waitFor("the ranking") { shows(ranking, "好食光社团") }
        ((find(ranking.window.decorView, "好食光社团")!!.parent as View).parent as ViewGroup).getChildAt(0).performClick()
        confirm("申请加入该社团?")
        toasted("已申请，请等待审核")
    }

    /**
     * Taps agree or reject in the applicant's row, checks the matching confirmation, then waits
     * for the toast and for the row's result.
     */
    private fun answer(appeal: Activity, name: String, button: Int, result: String) {
        waitFor("the application of $name") { shows(appeal, name) }
        row(appeal, name).findViewById<View>(button).performClick()
        confirm(if (button == R.id.ll_agree) "同意加入社团？" else "拒绝加入社团？")
        toasted(result)
        // Scoping the check to the applicant's row keeps another row's result from ending the
        // wait.
        waitFor("$name $result") { shows(appeal, result, row(appeal, name)) }
    }

    /**
     * The resource id of the notice icon, or null; it is compared with the _s and _n tongzhi
     * mipmaps.
     */
    private fun bell(detail: Activity) = detail.findViewById<ImageView>(R.id.iv_notice).drawable?.let { shadowOf(it).createdFromResId }

    /**
     * Owner 13800138000 approves 申请人C for club 1, sees the members and the bell update, then
     * renames the club.
     */
    @Test
    fun ownerApprovesAnApplicationAndRenamesTheClub() {
        signIn()
        val detail = open<AssociationDetailActivity>("id" to "1")
        waitFor("the club") { screen(detail).containsAll(listOf("开森小店长", "团长", "社团成员A", "社团成员B", "3级")) }
        waitFor("the pending application") { bell(detail) == R.mipmap.shetuan_icon_tongzhi_s }
        // Hidden for the owner; in the hand-over test it appears once the user is only a member.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ll_bottom1).visibility)

        detail.findViewById<View>(R.id.view_notice).performClick()
        val appeal = follow<AppealAssociationActivity>(detail)
        answer(appeal, "申请人C", R.id.ll_agree, "已同意")
        // The detail screen stays open and must update both the members and the bell without being
        // reopened.
        waitFor("the new member") { screen(detail).contains("申请人C") && bell(detail) == R.mipmap.shetuan_icon_tongzhi_n }

        detail.findViewById<View>(R.id.tv_name).performClick()
        // Tapping the name opens an input dialog, filled and confirmed here.
        val input = ShadowDialog.getLatestDialog() as MaterialDialog
        input.inputEditText!!.setText("开森社团")
        input.getActionButton(DialogAction.POSITIVE).performClick()
        toasted("保存成功")
        waitFor("the new name") { screen(detail).contains("开森社团") }
    }

    /**
     * Three new users apply to club 2. Owner 13800138005 approves two and rejects one, removes a
     * member, hands the club over and quits. The new owner then dissolves it.
     */
    @Test
    fun ownerRemovesAMemberHandsTheClubOverAndQuitsAndTheNewOwnerDissolvesIt() {
        // signed in already, the helpers would not wait for the new sign-in: sign out first
        val phones = (1..3).map { LoginUtils.logout(); newUser().also { applyToClub2() } }
        // Below, phones[0] and phones[1] are approved and phones[2] is rejected; phones[0] later
        // receives the club.
        LoginUtils.logout()
        signIn("13800138005")
        val appeal = open<AppealAssociationActivity>("club_id" to "2")
        answer(appeal, nickname(phones[0]), R.id.ll_agree, "已同意")
        answer(appeal, nickname(phones[1]), R.id.ll_agree, "已同意")
        answer(appeal, nickname(phones[2]), R.id.ll_reject, "已拒绝")

        val detail = open<AssociationDetailActivity>("id" to "2")
        waitFor("the members") { screen(detail).containsAll(listOf(nickname(phones[0]), nickname(phones[1]))) }
        assertFalse(screen(detail).contains(nickname(phones[2])))
        // Tapping a member's row asks to remove them; the dialog text includes the nickname.
        row(detail, nickname(phones[1])).performClick()
        confirm("移除成员 ${nickname(phones[1])}")
        toasted("已移除")
        waitFor("the member gone") { !screen(detail).contains(nickname(phones[1])) }

        detail.findViewById<View>(R.id.ll_bottom3).performClick()
        val makeOver = follow<MakeOverActivity>(detail)
        waitFor("the members to hand over to") { shows(makeOver, nickname(phones[0])) }
        row(makeOver, nickname(phones[0])).performClick()
        confirm("确定转让团长？")
        toasted("已转让")
        assertTrue(makeOver.isFinishing)
        // After the hand-over, the same screen shows ll_bottom1 and hides ll_bottom2, the control
        // the new owner uses to dissolve.
        waitFor("now a member") { detail.findViewById<View>(R.id.ll_bottom1).visibility == View.VISIBLE }
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ll_bottom2).visibility)
        detail.findViewById<View>(R.id.ll_bottom1).performClick()
        confirm("确定要退出该社团？")
        toasted("已退出该社团")
        assertTrue(detail.isFinishing)

        LoginUtils.logout()
        signIn(phones[0])
        val mine = open<AssociationDetailActivity>("id" to "2")
        waitFor("the new owner's club") { mine.findViewById<View>(R.id.ll_bottom2).visibility == View.VISIBLE }
        assertFalse(screen(mine).contains("好食光团长"))
        mine.findViewById<View>(R.id.ll_bottom2).performClick()
        confirm("确定要解散该社团？")
        toasted("社团已解散")
        assertTrue(mine.isFinishing)
        open<AssociationDetailActivity>("id" to "2")
        toasted("社团不存在")
    }

    /**
     * Member 13800138002 signs in for club 1, sees the task done on a new task screen, then shares
     * the invite screen.
     */
    @Test
    fun memberSignsInForTheClubAndSharesTheInvitePoster() {
        signIn("13800138002")
        // These are the same extras as the donation test, where proportion 10 shows as the rule
        // 1元=10积分.
        val task = open<AssociationTaskActivity>("id" to "1", "proportion" to "10", "headPic" to "", "clubName" to "开森一号社团")
        waitFor("the tasks") { screen(task).contains("邀请以前未进入过社团的用户，每位可为社团增加50社团积分。") }
        row(task, "每日签到").findViewById<View>(R.id.ll_go).performClick()
        val sign = follow<SignCalendarActivity>(task)
        waitFor("the sign-in calendar") { screen(sign).contains("立即签到") }
        sign.findViewById<View>(R.id.tv_qiandao).performClick()
        toasted("签到成功")
        waitFor("signed") { screen(sign).contains("已签到") }
        // A second task screen loads the list anew, so 已完成 must come from a fresh request.
        val again = open<AssociationTaskActivity>("id" to "1", "proportion" to "10", "headPic" to "", "clubName" to "开森一号社团")
        waitFor("the task done") { shows(again, "已完成", row(again, "每日签到")) }

        // Counts the earlier Club/clubUser lines in the server log, so the wait below sees only
        // the invite screen's own request.
        val asked = File(System.getProperty("shop.server.log")).readLines().count { it.contains("Club/clubUser") }
        row(task, "邀请成员").findViewById<View>(R.id.ll_go).performClick()
        val invite = follow<InvitationActivity>(task)
        waitFor("the club's code") { File(System.getProperty("shop.server.log")).readLines().count { it.contains("Club/clubUser") } > asked }
        assertTrue(screen(invite).contains("开森一号社团"))
        invite.findViewById<View>(R.id.view_share).performClick()
        // Checked at the external storage root, where FileUtils.saveMyBitmap writes name.jpg.
        assertTrue(File(Environment.getExternalStorageDirectory(), "center.jpg").exists())
        // Two dialogs are up: the latest AlertDialog lists the platforms, and the preview is the
        // last other AlertDialog shown.
        val platforms = ShadowAlertDialog.getLatestAlertDialog()
        val preview = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it !== platforms }
        assertTrue(preview.isShowing)
        // Picking the first platform must close the preview and end with the 分享失败 toast.
        shadowOf(platforms).clickOnItem(0)
        assertFalse(preview.isShowing)
        toasted("分享失败")
    }

    /**
     * Member 13800138002 gets each validation toast of the donation form, then tries both ways to
     * pay; neither finishes the screen.
     */
    @Test
    fun donationsAreCheckedAndEndUnpaid() {
        signIn("13800138002")
        val task = open<AssociationTaskActivity>("id" to "1", "proportion" to "10", "headPic" to "", "clubName" to "开森一号社团")
        waitFor("the tasks") { shows(task, "每日捐赠") }
        row(task, "每日捐赠").findViewById<View>(R.id.ll_go).performClick()
        val donation = follow<DonationActivity>(task)
        assertTrue(screen(donation).contains("捐赠规则：1元=10积分"))
        val amount = donation.findViewById<EditText>(R.id.et_donation)
        val pay = donation.findViewById<View>(R.id.btn_payment)
        // Each pair is the typed text and the expected toast: empty, negative, a lone point, and
        // below 0.01.
        for ((typed, toast) in listOf("" to "输入捐赠金额！", "-5" to "输入正确的捐赠金额！", "." to "输入正确的捐赠金额！", ".001" to "捐赠金额不能小于0.01")) {
            amount.setText(typed)
            pay.performClick()
            toasted(toast)
        }
        // Setting 05 leaves the field empty, so a leading zero is filtered out as the text
        // changes.
        amount.setText("05")
        assertEquals("", amount.text.toString())
        amount.setText("20")
        // With view_item8 the tap reports WeChat missing, as no com.tencent.mm is installed here;
        // view_item7 then ends in the cancel toast.
        donation.findViewById<View>(R.id.view_item8).performClick()
        pay.performClick()
        toasted("您还未安装微信")
        donation.findViewById<View>(R.id.view_item7).performClick()
        pay.performClick()
        toasted("支付取消，请稍后重试")
        assertFalse(donation.isFinishing)
    }

    /**
     * The owner claims 社团定制水杯, sees the claimer in the centre tab, then picks an address for the
     * prize and asks for shipping.
     */
    @Test
    fun ownerClaimsAClubGoodAndPicksAnAddressForIt() {
        signIn()
        val store = open<AssociationStoreActivity>("club_id" to "1")
        val left = tab<AssTabLeftFragment>(store)
        waitFor("the club goods") { shows(store, "社团定制水杯", left) }
        row(store, "社团定制水杯", left).performClick()
        // tv_confirm belongs to what the row tap opened; the test at the end shows it gone after
        // tv_cancel.
        store.findViewById<View>(R.id.tv_confirm).performClick()
        toasted("领取成功")
        waitFor("claimed") { shows(store, "已领取", row(store, "社团定制水杯", left)) }

        store.findViewById<View>(R.id.tv_tabcenter).performClick()
        val center = tab<AssTabCenterFragment>(store)
        waitFor("who claimed") { shows(store, "开森小店长", center) }

        // The right tab is read without being selected, so its fragment must already be in the
        // manager.
        val right = tab<AssTabRightFragment>(store)
        waitFor("my prize") { shows(store, "社团定制水杯", right) }
        val prize = row(store, "社团定制水杯", right)
        assertTrue(shows(store, "确认收货地址", prize))
        prize.performClick()
        val settlement = follow<AssociationSettlementActivity>(store)
        waitFor("the prize") { screen(settlement).contains("数量:1") }

        settlement.findViewById<View>(R.id.view1).performClick()
        val addresses = follow<MyAddressActivity>(settlement)
        waitFor("the addresses") { screen(addresses).any { it.endsWith(" 建国路88号") } }
        // Taps the row showing that address; the settlement screen, still open, must then show it.
        row(addresses, screen(addresses).first { it.endsWith(" 建国路88号") }).performClick()
        waitFor("the picked address") { screen(settlement).contains("建国路88号") }
        // view_status1 asks for shipping; success finishes the settlement screen, and the right
        // tab turns to 待发货.
        settlement.findViewById<View>(R.id.view_status1).performClick()
        confirm("发货该商品？")
        toasted("申请成功")
        assertTrue(settlement.isFinishing)
        waitFor("waiting for shipping") { shows(store, "待发货", row(store, "社团定制水杯", right)) }
    }

    /**
     * The owner opens the shipped 社团徽章, checks its traces, and confirms receipt.
     */
    @Test
    fun ownerFollowsTheShippedPrizeAndConfirmsReceipt() {
        signIn()
        val store = open<AssociationStoreActivity>("club_id" to "1")
        val right = tab<AssTabRightFragment>(store)
        waitFor("the shipped prize") { shows(store, "社团徽章", right) }
        row(store, "社团徽章", right).performClick()
        val settlement = follow<AssociationSettlementActivity>(store)
        waitFor("the prize") { screen(settlement).any { it.endsWith(" 天河路100号") } }
        settlement.findViewById<View>(R.id.view_status2).performClick()
        val logistics = follow<LogisticsActivity>(settlement)
        waitFor("the traces") { screen(logistics).contains("【广州】派送中") }
        settlement.findViewById<View>(R.id.view_status3).performClick()
        confirm("确认已收货")
        toasted("已确认收货")
        assertTrue(settlement.isFinishing)
        waitFor("received") { shows(store, "已收货", row(store, "社团徽章", right)) }
    }

    /**
     * Member 13800138002 cancels, then claims 社团徽章, and is refused shipping without an address.
     */
    @Test
    fun aPrizeIsNotShippedWithoutAnAddress() {
        signIn("13800138002")
        val store = open<AssociationStoreActivity>("club_id" to "1")
        val left = tab<AssTabLeftFragment>(store)
        waitFor("the club goods") { shows(store, "社团徽章", left) }
        row(store, "社团徽章", left).performClick()
        store.findViewById<View>(R.id.tv_cancel).performClick()
        // Cancel takes the confirm view out of the store's hierarchy.
        assertEquals(null, store.findViewById<View>(R.id.tv_confirm))
        row(store, "社团徽章", left).performClick()
        store.findViewById<View>(R.id.tv_confirm).performClick()
        toasted("领取成功")
        val right = tab<AssTabRightFragment>(store)
        waitFor("the prize") { shows(store, "社团徽章", right) }
        row(store, "社团徽章", right).performClick()
        val settlement = follow<AssociationSettlementActivity>(store)
        waitFor("the prize") { screen(settlement).contains("数量:1") }
        settlement.findViewById<View>(R.id.view_status1).performClick()
        confirm("发货该商品？")
        toasted("请先选择收货地址")
        assertFalse(settlement.isFinishing)
    }

    /**
     * The owner exchanges 社团徽章; the ledger lists it and the balance drops by 100.
     */
    @Test
    fun ownerExchangesClubPointsForAGood() {
        signIn()
        val points = pointsShop(1)
        waitFor("the points goods") { shows(points, "社团徽章") }
        // Takes the number after the colon: 您的社团共有积分:500 gives 500.
        val before = screen(points).first { it.startsWith("您的社团共有积分:") }.substringAfter(":").toInt()
        row(points, "社团徽章").performClick()
        val good = follow<AssociationCommodityActivity>(points)
        waitFor("the good") { screen(good).contains("金属徽章") }
        good.findViewById<View>(R.id.view_buy_dialog).performClick()
        confirm("确认兑换")
        toasted("兑换成功")
        assertTrue(good.isFinishing)

        points.findViewById<View>(R.id.view_clear).performClick()
        val ledger = follow<AssociationPointDetailActivity>(points)
        waitFor("the ledger") { screen(ledger).containsAll(listOf("兑换社团徽章x1", "-100积分", "社团创建奖励")) }
        // Reads the balance on a newly opened points screen; with 500 before, it must show 400.
        val again = pointsShop(1)
        waitFor("the points left") { screen(again).contains("您的社团共有积分:${before - 100}") }
    }

    /**
     * Refusals: a member may not exchange, item 903 shows 积分不足, and the quantity of item 901 is
     * bounded by 1 and its stock.
     */
    @Test
    fun exchangesBeyondThePointsOrTheStockAreRefused() {
        signIn()
        // The same owner, opening with type 0, is treated as a member.
        val asMember = pointsShop(0)
        waitFor("the points goods") { shows(asMember, "社团定制水杯") }
        row(asMember, "社团定制水杯").performClick()
        toasted("只有团长才能兑换")

        val speaker = open<AssociationCommodityActivity>("club_id" to "1", "id" to "903")
        waitFor("the speaker") { screen(speaker).contains("积分不足") }
        speaker.findViewById<View>(R.id.view_buy_dialog).performClick()
        toasted("积分不足")

        val cup = open<AssociationCommodityActivity>("club_id" to "1", "id" to "901")
        waitFor("the cup") { screen(cup).contains("社团定制水杯") }
        cup.findViewById<View>(R.id.view_commodity_reduce).performClick()
        toasted("至少兑换1件")
        // From 1, the quantity reaches 50 after 49 taps; the next tap gets 库存不足, so the test
        // expects a stock of 50.
        repeat(49) { cup.findViewById<View>(R.id.view_commodity_add).performClick() }
        cup.findViewById<View>(R.id.view_commodity_add).performClick()
        toasted("库存不足")
        // 10000 must be on screen after the taps, and the exchange is still refused with 积分不足.
        assertTrue(screen(cup).contains("10000"))
        cup.findViewById<View>(R.id.view_buy_dialog).performClick()
        confirm("确认兑换")
        toasted("积分不足")
        assertFalse(cup.isFinishing)
    }
}
