/*
 * Checks favourites end to end for a new user. Three products are favourited from their product
 * pages and one is unfavourited again. The favourites screen must then list the remaining two with
 * the newest first, delete one through its row and clear the rest. Each removal goes through a
 * confirmation dialog whose positive button confirm presses, so confirm must run right after the
 * tap that shows the dialog.
 */
package com.dorromex.dongdongshop.ui.mine.mycollect

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MyCollectTest : AppTest() {

    /**
     * Opens the product page and then clears recorded toasts, so the next awaited toast comes from
     * the tap on the page and not from anything shown while it opened.
     */
    private fun page(itemId: String, name: String): CommodityActivity {
        val page = productPage(itemId, name)
        ShadowToast.reset()
        return page
    }

    /**
     * Presses the positive button of the newest dialog, which must be a MaterialDialog or the cast
     * fails.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()

    @Test
    fun favouritesAreKeptFromTheProductPageListedRemovedAndCleared() {
        newUser()
        for ((id, name) in listOf("104" to "每日坚果", "105" to "黄油曲奇饼干", "106" to "西湖龙井")) {
            page(id, name).findViewById<View>(R.id.view_collection).performClick()
            waitForToast("收藏成功")
        }
        // Tapping the favourite control on a product that is already favourited asks for
        // confirmation before removing it.
        page("106", "西湖龙井").findViewById<View>(R.id.view_collection).performClick()
        confirm()
        waitForToast("取消收藏成功")

        val screen = start<MyCollectActivity>()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val names = { screen(screen); (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_product_title).text.toString() } }
        // The product unfavourited above is gone, and the other two are listed with the later
        // favourite first.
        waitFor("favourites") { names() == listOf("黄油曲奇饼干", "每日坚果") }
        list.getChildAt(0).findViewById<View>(R.id.tv_delete).performClick()
        // The row's delete control opens a dialog; clicking the first child of its content view
        // leads to the confirmation.
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        confirm()
        waitForToast("已删除")
        waitFor("one favourite left") { names() == listOf("每日坚果") }

        screen.findViewById<View>(R.id.view_clear).performClick()
        confirm()
        waitForToast("已清空")
        // After clearing, the empty layout shows and no rows remain.
        waitFor("no favourites") { screen.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE && names().isEmpty() }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.view_clear).visibility)
    }
}
