/*
 * Drives the address book screen as a new user: it adds two addresses through the form dialog and
 * its region picker, edits one, moves the default flag, pins one, deletes one, and has a save
 * without a region refused. The save helper works on whatever dialog is newest, so each call must
 * come right after the click that opens the form. The rows lambda lays the window out again before
 * every read. Toasts are reset before each action whose toast is awaited, so an earlier identical
 * message cannot satisfy the wait.
 */
package com.dorromex.dongdongshop.ui.mine.myaddress

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MyAddressTest : AppTest() {

    /**
     * Measures at an exact 1080-pixel width and up to 1920 high, then lays out at the measured
     * size. RecyclerView creates its child views only during layout, so without this childCount
     * stays zero and row lookups find nothing.
     */
    private fun lay(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Fills the open address dialog; [area] picks province, city and district, when given. */
    private fun save(name: String, street: String, vararg area: String, answer: String = "操作成功") {
        // The form is whichever dialog is newest when this runs, so the caller must have just
        // opened it.
        val form = ShadowDialog.getLatestDialog().window!!.decorView
        form.findViewById<TextView>(R.id.tv_name).text = name
        form.findViewById<TextView>(R.id.tv_phone).text = "13912345678"
        // Only a call with a region opens the picker; an edit passes none and keeps the region
        // already in the form.
        if (area.isNotEmpty()) form.findViewById<View>(R.id.tv_address1).performClick()
        // Read after the click, this is the picker when a region was given, and the form itself
        // otherwise, in which case the loop below does nothing.
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        for (place in area) {
            val list = picker.findViewById<RecyclerView>(R.id.recycler_view)
            // Each lookup lays the picker out again and scans its visible rows for an exact title.
            // The lookup runs again for every place because choosing one place changes what the
            // picker lists, so province, city and district must come in that order.
            val hit = { lay(picker); (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text(it, R.id.tv_title) == place } }
            waitFor(place) { hit() != null }
            hit()!!.performClick()
        }
        form.findViewById<TextView>(R.id.et_address2).text = street
        // Cleared so the wait below matches this save's toast and not one from an earlier step.
        ShadowToast.reset()
        form.findViewById<View>(R.id.ll_save).performClick()
        waitForToast(answer)
    }

    @Test
    fun addressesAreAddedEditedMadeDefaultPinnedAndDeleted() {
        newUser()
        val screen = start<MyAddressActivity>("default" to "")
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // Lays the whole window out again before listing rows, so each read sees the list after
        // the latest change.
        val rows = { lay(screen.window.decorView); (0 until list.childCount).map { list.getChildAt(it) } }
        screen.findViewById<View>(R.id.ll_add_address).performClick()
        save("李四", "天河路1号", "广东省", "广州市", "天河区")
        waitFor("first address") { rows().size == 1 }
        screen.findViewById<View>(R.id.ll_add_address).performClick()
        save("王五", "建国路8号", "北京市", "北京市", "朝阳区")
        waitFor("second address") { rows().size == 2 }
        assertEquals("北京市 北京市 朝阳区 建国路8号", text(rows()[1], R.id.tv_content))
        // The first saved address is marked as default and the second is not.
        assertEquals(listOf("已设为默认", "设为默认"), rows().map { text(it, R.id.tv_default) })

        // Editing passes no region: the form opens with the first address's region filled in, and
        // only the street changes.
        rows()[0].findViewById<View>(R.id.tv_edit).performClick()
        assertEquals("广东省 广州市 天河区", text(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_address1))
        save("李四", "天河路2号")
        waitFor("edited address") { text(rows()[0], R.id.tv_content) == "广东省 广州市 天河区 天河路2号" }

        ShadowToast.reset()
        // Tapping the second row's default control moves the flag, so the two labels swap.
        rows()[1].findViewById<View>(R.id.view_default).performClick()
        waitForToast("操作成功")
        waitFor("new default") { rows().map { text(it, R.id.tv_default) } == listOf("设为默认", "已设为默认") }

        ShadowToast.reset()
        // Pinning the second address brings it to the top of the list.
        rows()[1].findViewById<View>(R.id.tv_top).performClick()
        waitForToast("操作成功")
        waitFor("pinned address first") { text(rows()[0], R.id.tv_name) == "王五" }

        // After pinning, row 1 holds the other address, so deleting it must leave only the pinned
        // one.
        rows()[1].findViewById<View>(R.id.view_close).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        waitForToast("删除成功")
        waitFor("one address left") { rows().size == 1 }
        assertEquals("王五", text(rows()[0], R.id.tv_name))

        screen.findViewById<View>(R.id.ll_add_address).performClick()
        // Saving without a chosen region is refused with this message instead of the usual success
        // toast.
        save("赵六", "人民路3号", answer = "请选择所在地区")
    }
}
