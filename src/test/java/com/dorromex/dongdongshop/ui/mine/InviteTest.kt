/*
 * Walks the invite flow. A new user's code, which starts with K, is copied to the clipboard and
 * offered for sharing through a list dialog. A second new user then registers with that code. The
 * inviter signs in again, sees an invite count of one and finds the invitee in MyInviterActivity.
 * The test ends by checking that the invitee list can refresh again after an offline refresh.
 */
package com.dorromex.dongdongshop.ui.mine

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.mine.invite.InviteActivity
import com.dorromex.dongdongshop.ui.mine.invite.myinvity.MyInviterActivity
import com.dorromex.dongdongshop.util.LoginUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class InviteTest : AppTest() {

    @Test
    fun theCodeIsCopiedAndSharedAndWhoRegistersWithItIsListed() {
        val inviter = newUser()
        val invite = start<InviteActivity>()
        val code = invite.findViewById<TextView>(R.id.tv_invite_num)
        // The code arrives asynchronously, so the field is polled until it holds a value with the
        // K prefix.
        waitFor("invite code") { code.text.startsWith("K") }
        // A new inviter starts with zero invitees.
        assertEquals("0", invite.findViewById<TextView>(R.id.tv_invite_count).text.toString())

        invite.findViewById<View>(R.id.ll_copy).performClick()
        waitForToast("复制成功")
        val clipboard = invite.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard's first item must equal exactly the code shown on screen.
        assertEquals(code.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())

        invite.findViewById<View>(R.id.view_share).performClick()
        val share = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("微信", shadowOf(share).items[0])
        // Clicking the first share target is expected to end in the failure toast under the test
        // environment.
        shadowOf(share).clickOnItem(0)
        waitForToast("分享失败")

        // signIn and newUser wait for a signed-in user, so the one before signs out first
        LoginUtils.logout()
        // `newUser` returns the phone number used. `substring(7)` gives the tail from index 7,
        // which for an 11-digit number is the last four digits, and the default nickname checked
        // below is built from it.
        val friend = newUser(inviteCode = code.text.toString())
        LoginUtils.logout()
        signIn(inviter)
        val again = start<InviteActivity>()
        waitFor("one invitee") { again.findViewById<TextView>(R.id.tv_invite_count).text.toString() == "1" }
        again.findViewById<View>(R.id.ll_invite).performClick()
        val invitees = Robolectric.buildActivity(MyInviterActivity::class.java, nextStarted(again)).setup().get()
        waitFor("invitee listed") { screen(invitees).contains("用户" + friend.substring(7)) }
        // At least one row must show a registration time in yyyy-MM-dd HH:mm:ss form.
        assertTrue(screen(invitees).any { it.matches(Regex("注册时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) })

        val refresh = invitees.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        pass(1)
        offline { assertTrue(refresh.autoRefresh()) }
        pass(1)
        // Succeeds only if the failed offline refresh closed itself.
        assertTrue("the failed refresh has ended", refresh.autoRefresh())
    }
}
