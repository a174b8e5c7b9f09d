/*
 * Tests the me page and the profile. A new user's default name, masked phone, default sex and lack
 * of orders are checked first. The avatar is then changed through a picker result carrying a real
 * JPEG, the sex through a list dialog, and the nickname through ChangeNickNameActivity. Every
 * change must reach both the open screens and a freshly started profile. A second test feeds
 * ChangeNickNameActivity names outside 2 to 16 characters. The `find` helper searches dialog views
 * by predicate, because their ids are not used.
 */
package com.dorromex.dongdongshop.ui.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.ui.mine.myinfo.MyInfoActivity
import com.dorromex.dongdongshop.ui.mine.myinfo.changenickname.ChangeNickNameActivity
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class ProfileTest : AppTest() {

    /**
     * A depth-first search that returns the first view passing the test, the root included, or
     * null if none does.
     */
    private fun find(v: View, test: (View) -> Boolean): View? = if (test(v)) v else (v as? ViewGroup)?.let { g ->
        (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), test) }.firstOrNull() }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    @Test
    fun mePageShowsTheUserAndTheProfileChangesAvatarSexAndName() {
        val phone = newUser()
        val main = start<MainActivity>()
        tap(main, R.id.tab4)
        val me = main.supportFragmentManager.fragments.first { it is MineFragment }.view!!
        val name = me.findViewById<TextView>(R.id.tv_name)
        // The default nickname is the prefix followed by the phone's characters from index 7.
        waitFor("me page") { name.text.toString() == "用户" + phone.substring(7) }
        // A new user has no orders, so the order count is hidden.
        assertEquals(View.GONE, me.findViewById<View>(R.id.tv_order_num1).visibility)

        me.findViewById<View>(R.id.ll_userInfo).performClick()
        val info = Robolectric.buildActivity(MyInfoActivity::class.java, nextStarted(main)).setup().get()
        // The phone is shown masked: first three characters, four stars, then the tail from index
        // 7.
        waitFor("profile") { text(info, R.id.tv_phone) == phone.substring(0, 3) + "****" + phone.substring(7) }
        assertEquals("保密", text(info, R.id.tvSex))

        // avatar: the picker returns a picture, which is shrunk, uploaded and saved
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(info, R.id.ll_head)
        val pick = shadowOf(info).nextStartedActivityForResult
        assertEquals(ImageGridActivity::class.java.name, pick.intent.component!!.className)
        val picture = File.createTempFile("avatar", ".jpg")
        // Writes a real 200x200 JPEG so the shrinking and upload have an actual image to read.
        picture.outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val result = Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(ImageItem().apply { path = picture.path }))
        // Returning `RESULT_CODE_ITEMS` with a one-item list stands for the picker handing back
        // that picture.
        shadowOf(info).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS, result)
        waitForToast("保存成功")
        // The stored user's avatar must become an uploaded path once the save succeeds.
        waitFor("me page avatar") { LoginUtils.getUser()!!.avatar.contains("/uploads/") }

        tap(info, R.id.llSex)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        (find(picker) { it is ListView } as ListView).performItemClick(null, 1, 1)
        // Resets the toasts so the following wait cannot match the earlier avatar save toast.
        ShadowToast.reset()
        find(picker) { it is TextView && it.text.toString() == "确定" }!!.performClick()
        waitForToast("保存成功")
        assertEquals("女", text(info, R.id.tvSex))

        tap(info, R.id.llNickName)
        val toName = nextStarted(info)!!
        assertEquals("用户" + phone.substring(7), toName.getStringExtra("nickname"))
        val change = Robolectric.buildActivity(ChangeNickNameActivity::class.java, toName).setup().get()
        // The surrounding spaces must be trimmed before saving, as the name asserted below shows.
        change.findViewById<TextView>(R.id.et_name).text = "  开森买家  "
        ShadowToast.reset()
        tap(change, R.id.view_save)
        waitForToast("保存成功")
        assertTrue(change.isFinishing)
        // The open profile shows the new name at once, and the me page follows after the save.
        assertEquals("开森买家", text(info, R.id.tv_username))
        waitFor("new name on the me page") { name.text.toString() == "开森买家" }

        val again = start<MyInfoActivity>()
        // A newly started profile must load both changes, which shows they were kept beyond the
        // open screens.
        waitFor("profile reloaded") { text(again, R.id.tv_username) == "开森买家" && text(again, R.id.tvSex) == "女" }
    }

    @Test
    fun nicknameMustBeTwoToSixteenCharacters() {
        newUser()
        val change = start<ChangeNickNameActivity>("nickname" to "")
        // The empty, one-character and seventeen-character names all fall outside 2 to 16 and must
        // each end with the same range toast.
        for (bad in listOf("", "a", "一二三四五六七八九十一二三四五六七")) {
            ShadowToast.reset()
            change.findViewById<TextView>(R.id.et_name).text = bad
            tap(change, R.id.view_save)
            assertEquals("请输入昵称,2-16个字符", ShadowToast.getTextOfLatestToast())
            // The empty name must also have shown the shorter prompt since the reset, before the
            // range toast.
            if (bad.isEmpty()) assertTrue(ShadowToast.showedToast("请输入昵称"))
        }
        // No attempt was saved, so the screen stays open.
        assertFalse(change.isFinishing)
    }
}
