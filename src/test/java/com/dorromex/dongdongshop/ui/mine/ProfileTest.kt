package com.dorromex.dongdongshop.ui.mine

import android.Manifest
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

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    private fun openMe(): View {
        val main = start<MainActivity>()
        main.findViewById<View>(R.id.tab4).performClick()
        return main.supportFragmentManager.fragments.first { it is MineFragment }.view!!
    }

    @Test
    fun mePageShowsTheUserAndTheProfileChangesAvatarSexAndName() {
        val phone = newUser()
        val me = openMe()
        val name = me.findViewById<TextView>(R.id.tv_name)
        waitFor("me page") { name.text.toString() == "用户" + phone.substring(7) }
        assertEquals(View.GONE, me.findViewById<View>(R.id.tv_order_num1).visibility)

        me.findViewById<View>(R.id.ll_userInfo).performClick()
        val info = Robolectric.buildActivity(MyInfoActivity::class.java, nextStarted(me.context as MainActivity)).setup().get()
        waitFor("profile") { info.findViewById<TextView>(R.id.tv_phone).text.toString() == phone.substring(0, 3) + "****" + phone.substring(7) }
        assertEquals("保密", info.findViewById<TextView>(R.id.tvSex).text.toString())

        // avatar: the picker returns a picture, which is shrunk, uploaded and saved
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        info.findViewById<View>(R.id.ll_head).performClick()
        val pick = shadowOf(info).nextStartedActivityForResult
        assertEquals(ImageGridActivity::class.java.name, pick.intent.component!!.className)
        val picture = File.createTempFile("avatar", ".jpg")
        picture.outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val result = android.content.Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(ImageItem().apply { path = picture.path }))
        shadowOf(info).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS, result)
        waitForToast("保存成功")
        waitFor("me page avatar") { LoginUtils.getUser()!!.avatar.contains("/uploads/") }

        // sex from the picker
        info.findViewById<View>(R.id.llSex).performClick()
        val picker = ShadowDialog.getLatestDialog()
        val root = picker.window!!.decorView
        fun list(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { list(g.getChildAt(it)) }.firstOrNull() }
        list(root)!!.performItemClick(null, 1, 1)
        ShadowToast.reset()
        find(root, "确定")!!.performClick()
        waitForToast("保存成功")
        assertEquals("女", info.findViewById<TextView>(R.id.tvSex).text.toString())

        // nickname
        info.findViewById<View>(R.id.llNickName).performClick()
        val toName = nextStarted(info)!!
        assertEquals("用户" + phone.substring(7), toName.getStringExtra("nickname"))
        val change = Robolectric.buildActivity(ChangeNickNameActivity::class.java, toName).setup().get()
        change.findViewById<TextView>(R.id.et_name).text = "  开森买家  "
        ShadowToast.reset()
        change.findViewById<View>(R.id.view_save).performClick()
        waitForToast("保存成功")
        assertTrue(change.isFinishing)
        assertEquals("开森买家", info.findViewById<TextView>(R.id.tv_username).text.toString())
        waitFor("new name on the me page") { name.text.toString() == "开森买家" }

        val again = start<MyInfoActivity>()
        waitFor("profile reloaded") { again.findViewById<TextView>(R.id.tv_username).text.toString() == "开森买家" }
        assertEquals("女", again.findViewById<TextView>(R.id.tvSex).text.toString())
    }

    @Test
    fun nicknameMustBeTwoToSixteenCharacters() {
        newUser()
        val change = start<ChangeNickNameActivity>("nickname" to "")
        val field = change.findViewById<TextView>(R.id.et_name)
        for (bad in listOf("", "a", "一二三四五六七八九十一二三四五六七")) {
            ShadowToast.reset()
            field.text = bad
            change.findViewById<View>(R.id.view_save).performClick()
            assertEquals("请输入昵称,2-16个字符", ShadowToast.getTextOfLatestToast())
            if (bad.isEmpty()) assertTrue(ShadowToast.showedToast("请输入昵称"))
        }
        assertFalse(change.isFinishing)
    }
}
