/*
 * Opening three product pages as a new user must record them in the browsing history, newest
 * first. The test then deletes the middle entry through its row menu and a confirmation, and
 * clears the rest with a second confirmation. The names lambda is evaluated again after each
 * change because it reads the list's current children.
 */
package com.dorromex.dongdongshop.ui.mine.myfootmark

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class MyFootmarkTest : AppTest() {

    private fun confirm() = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()

    @Test
    fun openedGoodsAreInTheHistoryAndCanBeRemovedAndCleared() {
        newUser()
        for ((id, name) in listOf("104" to "每日坚果", "105" to "黄油曲奇饼干", "106" to "西湖龙井")) {
            productPage(id, name)
        }
        val screen = start<MyFootmarkActivity>()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val names = { screen(screen); (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() } }
        waitFor("history") { names() == listOf("西湖龙井", "黄油曲奇饼干", "每日坚果") }

        // Index 1 is the middle entry, so the other two must keep their order once it is removed.
        list.getChildAt(1).findViewById<View>(R.id.tv_delete).performClick()
        // The delete control opens a dialog; clicking the first child of its content view brings
        // up the confirmation that confirm accepts.
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        confirm()
        waitForToast("已删除")
        waitFor("two left") { names() == listOf("西湖龙井", "每日坚果") }

        screen.findViewById<View>(R.id.view_clear).performClick()
        confirm()
        waitForToast("已清空")
        waitFor("history cleared") { screen.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), names())
    }
}
