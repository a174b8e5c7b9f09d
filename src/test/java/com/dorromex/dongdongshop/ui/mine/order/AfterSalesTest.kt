/*
 * Covers after-sales service from both ends: applying for a return with a photo from a paid
 * order's detail screen, and acting on existing requests in the after-sales list. Screens started
 * by a tap do not run by themselves here. Each step reads the started intent with nextStarted and
 * builds the next activity from it. Rows are found by order id in the adapter's data, then
 * scrolled to and laid out before their view holder is read, because a holder exists only for a
 * position on screen.
 */
package com.dorromex.dongdongshop.ui.mine.order

import android.Manifest
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.mine.order.afterservices.ApplyAfterServiceActivity
import com.dorromex.dongdongshop.ui.mine.order.detail.OrderDetailActivity
import com.dorromex.dongdongshop.ui.mine.order.seeaddress.SeeAddressActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.app.album.AlbumActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Requesting after-sales service and handling the requests in the after-sales list. */
class AfterSalesTest : AppTest() {

    /**
     * A description the form accepts, unlike the four-character text that submit tries first.
     */
    private val reasons = "收到的商品和描述不一致，申请售后处理"

    /** The after-sales list as MineFragment opens it, once loaded. */
    private fun openRefunds(): OrderRefundActivity {
        val refunds = start<OrderRefundActivity>()
        // Returns only once the list holds at least one request, so callers can look rows up
        // straight away.
        waitFor("after-sales requests") { rows(refunds).isNotEmpty() }
        return refunds
    }

    /**
     * The adapter's data rather than the visible rows, so lookups also find requests scrolled off
     * screen.
     */
    private fun rows(refunds: OrderRefundActivity) =
            (refunds.findViewById<RecyclerView>(R.id.recycler_view).adapter as OrderRefundAdapter).data

    /** The row of the request for [orderId]'s item. */
    private fun row(refunds: OrderRefundActivity, orderId: String): View {
        val list = refunds.findViewById<RecyclerView>(R.id.recycler_view)
        // If no request matches, indexOfFirst gives -1 and the holder lookup below fails with a
        // null error.
        val at = rows(refunds).indexOfFirst { it.order_id == orderId }
        list.scrollToPosition(at)
        // Laying out after the scroll makes the holder for this position exist before it is read.
        screen(refunds)
        return list.findViewHolderForAdapterPosition(at)!!.itemView
    }

    /** Fills in and submits the after-sales form, first with too short a text. */
    private fun submit(apply: Activity) {
        // First a text too short for the form; its rejection toast is awaited before the accepted
        // text is tried.
        apply.findViewById<TextView>(R.id.et_content).text = "不想要了"
        apply.findViewById<View>(R.id.tv_submit).performClick()
        waitForToast("描述在10-500个字写下交易体会，可以帮助其他进货小伙伴参考")
        apply.findViewById<TextView>(R.id.et_content).text = reasons
        apply.findViewById<View>(R.id.tv_submit).performClick()
        waitForToast("提交成功")
    }

    @Test
    fun returnRequestWithAPhotoShowsInTheAfterSalesList() {
        // Camera and storage permissions are granted to the application before any screen opens,
        // for the photo step below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        signIn()
        val detail = start<OrderDetailActivity>("order_id" to "5002")
        waitFor("paid order") { screen(detail).contains("待发货") }
        detail.findViewById<View>(R.id.btn_apply_after).performClick()
        // The apply screen is built from the intent that the detail screen's after-sales button
        // started.
        val apply = Robolectric.buildActivity(ApplyAfterServiceActivity::class.java, nextStarted(detail)).setup().get()
        assertTrue(screen(apply).contains("每日坚果"))
        apply.findViewById<View>(R.id.ll_service_type).performClick()
        val picker = ShadowDialog.getLatestDialog()
        val types = findList(picker.window!!.decorView)!!
        // The service type picker is a dialog holding a list. Clicking position 1 selects the type
        // the label shows as 退货退款, which the saved request later carries as refund_type 2.
        types.performItemClick(types, 1, 1)
        findText(picker.window!!.decorView, "确定")!!.performClick()
        assertEquals("退货退款", apply.findViewById<TextView>(R.id.tv_service_type_name).text.toString())
        screen(apply)
        // While no photo is chosen, the grid's first cell is the add cell.
        apply.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView
                .findViewById<View>(R.id.iv_add).performClick()
        val photo = File.createTempFile("broken", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // A small temporary file stands for the picked photo, and the album's result callback is
        // called directly as if the user had chosen it.
        AlbumActivity.sResult.onAction(arrayListOf(AlbumFile().apply { path = photo.path; thumbPath = photo.path }))
        // Lets nextStarted below read the intent from tapping the photo rather than the album
        // opened earlier.
        forgetStarted()
        screen(apply)
        apply.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView
                .findViewById<View>(R.id.iv_album_content_image).performClick()
        // After the callback, the first cell holds the photo, and tapping it opens a preview at
        // position 0.
        assertEquals(0, nextStarted(apply)!!.getIntExtra(Album.KEY_INPUT_CURRENT_POSITION, -1))
        submit(apply)

        val refunds = openRefunds()
        // The new request for order 5002 shows as being processed and offers a cancel action.
        assertTrue(texts(row(refunds, "5002")).containsAll(listOf("每日坚果", "处理中", "取消申请")))
        assertEquals("2", rows(refunds).first { it.order_id == "5002" }.refund_type)
    }

    @Test
    fun afterSalesListCancelsAReturnsTrackingAndReapplies() {
        signIn()
        val refunds = openRefunds()
        // A load-more is started while offline. The next assertion checks that the page counter
        // stayed at 1, so the failed page would be requested again.
        offline { assertTrue(refunds.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()) }
        assertEquals("the failed page is asked for again", 1, refunds.page)
        // For this request, btn_agree is the cancel action: the request is cancelled and dropped
        // from the list.
        row(refunds, "5006").findViewById<View>(R.id.btn_agree).performClick()
        waitForToast("取消成功")
        waitFor("the cancelled request leaves the list") { rows(refunds).none { it.order_id == "5006" } }

        // Request 5007 is finished and offers actions to see the return address and to enter a
        // tracking number.
        val approved = row(refunds, "5007")
        assertTrue(texts(approved).containsAll(listOf("不粘炒锅", "已完成", "填写单号")))
        approved.findViewById<View>(R.id.btn_address).performClick()
        val toAddress = nextStarted(refunds)!!
        val address = Robolectric.buildActivity(SeeAddressActivity::class.java, toAddress).setup().get()
        assertTrue(screen(address).contains("广东省广州市天河区退货仓 售后部 020-88888888"))

        approved.findViewById<View>(R.id.btn_input_num).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The tracking dialog checks its two fields in order, courier name and then number. It
        // shows one prompt per missing field, and only then submits and closes.
        dialog.findViewById<View>(R.id.tv_show_code).performClick()
        waitForToast("请填写快递公司名称")
        dialog.findViewById<EditText>(R.id.et_express_name).setText("顺丰速运")
        dialog.findViewById<View>(R.id.tv_show_code).performClick()
        waitForToast("请填写物流单号")
        dialog.findViewById<EditText>(R.id.et_express_num).setText("SF9876543210")
        dialog.findViewById<View>(R.id.tv_show_code).performClick()
        waitForToast("提交成功")
        assertFalse(dialog.isShowing)
        // Reopening the list confirms the number was stored on the request.
        assertEquals("SF9876543210", rows(openRefunds()).first { it.order_id == "5007" }.invoice_no)

        // Request 5005 was refused. Here its btn_input_num starts a new application that carries
        // the old request's rid as refund_id.
        val refused = row(refunds, "5005")
        assertTrue(texts(refused).containsAll(listOf("已拒绝", "商品已拆封，不支持退款", "重新申请")))
        refused.findViewById<View>(R.id.btn_input_num).performClick()
        val again = nextStarted(refunds)!!
        assertEquals(rows(refunds).first { it.order_id == "5005" }.rid, again.getStringExtra("refund_id"))
        submit(Robolectric.buildActivity(ApplyAfterServiceActivity::class.java, again).setup().get())
        // After the new application, the request's refund_status field reads 0.
        assertEquals("0", rows(openRefunds()).first { it.order_id == "5005" }.refund_status)
    }

    /**
     * Depth-first search for the first ListView, used to reach the picker's list without knowing
     * its id.
     */
    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findList(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly, used to press
     * the picker's 确定 button.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
