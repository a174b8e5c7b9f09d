/*
 * Tests activation of the VIP screen. An unactivated user sees the status, the benefits and no
 * goods. A valid invite code then activates the account: the status shows a member code, the
 * submit control hides, and the VIP goods appear in one page and open their detail. A wrong code
 * is refused. An empty code leads to a second dialog and activates only when both dialogs are
 * confirmed. The `dialog` helper fills the code field if a code is given and then clicks a dialog
 * button through the activity.
 */
package com.dorromex.dongdongshop.ui.mine

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.mine.myvip.MyVipActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class VipTest : AppTest() {

    private fun status(vip: MyVipActivity) = vip.findViewById<TextView>(R.id.tv_user_no).text.toString()

    /**
     * The field and button are found through the activity, so the dialog must be showing when this
     * is called.
     */
    private fun dialog(vip: MyVipActivity, code: String?, button: Int) {
        if (code != null) vip.findViewById<TextView>(R.id.et_code).text = code
        vip.findViewById<View>(button).performClick()
    }

    @Test
    fun activatingWithAnInviteCodeShowsTheMemberNumberAndTheVipGoods() {
        newUser()
        val vip = start<MyVipActivity>()
        waitFor("benefits") { status(vip) == "未激活" && screen(vip).containsAll(listOf("会员专享价", "权限4 一对一客服服务")) }
        // Goods stay hidden until the account is activated.
        assertEquals(View.GONE, vip.findViewById<View>(R.id.ll_good).visibility)

        vip.findViewById<View>(R.id.ll_submit).performClick()
        dialog(vip, "K1002", R.id.tv_know)
        waitForToast("激活成功")
        // After activation the status is replaced by a member code with the K prefix and digits.
        waitFor("member number") { status(vip).matches(Regex("邀请码：K\\d+")) }
        assertEquals(View.GONE, vip.findViewById<View>(R.id.ll_submit).visibility)
        val goods = vip.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("vip goods") { screen(vip).contains("VIP专享坚果礼盒") }
        // The VIP goods fit in one page, so load-more is refused.
        assertFalse(vip.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore())
        // Once loaded, the benefits fold to two, and the more control must expand them again.
        waitFor("benefits folded to two") { !screen(vip).contains("专属客服") }
        vip.findViewById<View>(R.id.ll_more_1).performClick()
        assertTrue(screen(vip).contains("专属客服"))

        goods.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toGoods = nextStarted(vip)!!
        assertEquals(CommodityActivity::class.java.name, toGoods.component!!.className)
        // The first VIP good opens its detail with item id 110.
        assertEquals("110", toGoods.getStringExtra("itemId"))
        val refresh = vip.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        pass(1)
        offline { assertTrue(refresh.autoRefresh()) }
        pass(1)
        assertTrue("the failed refresh has ended", refresh.autoRefresh())
    }

    @Test
    fun aWrongCodeIsRefusedAndAnEmptyOneActivatesAfterTheSecondDialog() {
        newUser()
        val vip = start<MyVipActivity>()
        waitFor("status") { status(vip) == "未激活" }
        vip.findViewById<View>(R.id.ll_submit).performClick()
        dialog(vip, "NOPE", R.id.tv_know)
        waitForToast("邀请码无效")
        // A refused code leaves the status unchanged.
        assertEquals("未激活", status(vip))

        vip.findViewById<View>(R.id.ll_submit).performClick()
        // Confirming an empty code does not activate yet. It replaces the code field with a second
        // dialog, so `et_code` is not found.
        dialog(vip, "", R.id.tv_know)
        assertNull(vip.findViewById(R.id.et_code))
        // Rejecting the second dialog returns to the code dialog with an empty field; confirming
        // empty and then confirming the second dialog activates.
        dialog(vip, null, R.id.tv_reject)
        assertEquals("", vip.findViewById<TextView>(R.id.et_code).text.toString())
        dialog(vip, "", R.id.tv_know)
        dialog(vip, null, R.id.tv_know)
        waitForToast("激活成功")
        waitFor("member number") { status(vip).startsWith("邀请码：K") }
    }
}
