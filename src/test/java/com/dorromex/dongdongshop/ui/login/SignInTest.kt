/*
 * Covers password sign-in, its refusals, and WeChat sign-in with phone binding, checking what
 * LoginUtils holds and which activity each screen starts next. A successful sign-in saves the user
 * and token, finishes the login screen and opens MainActivity. In MainActivity the cart and mine
 * tabs then open without sending the user back to sign in. The WeChat path passes through a
 * bind-phone screen and completes the sign-in only after an SMS code is accepted there.
 */
package com.dorromex.dongdongshop.ui.login

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.login.account.AccountLoginActivity
import com.dorromex.dongdongshop.ui.login.buildphone.BuildPhoneActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.util.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class SignInTest : AppTest() {

    /**
     * Starts a new login screen, fills in phone and password (the password field's id is et_code)
     * and taps login. It returns at once, so callers wait for the outcome themselves.
     */
    private fun login(phone: String, password: String): AccountLoginActivity {
        val login = start<AccountLoginActivity>()
        login.findViewById<TextView>(R.id.et_phone).text = phone
        login.findViewById<TextView>(R.id.et_code).text = password
        login.findViewById<View>(R.id.btn_login).performClick()
        return login
    }

    @Test
    fun signInSavesTheUserAndOpensCartAndMine() {
        val login = login("13800138000", "123456")
        waitForToast("登录成功")
        // The callback's onSuccess got the stand-in's answer parsed into a UserBean.
        assertEquals("1001", LoginUtils.getUser()!!.id)
        assertEquals("13800138000", LoginUtils.getUser()!!.mobile)
        assertTrue(LoginUtils.getToken().isNotEmpty())
        // The password is not kept in the app's preferences.
        val saved = login.getSharedPreferences("dongdongshop", Context.MODE_PRIVATE).all.values
        // Each saved value is checked in its string form, so the password must not appear even as
        // part of a longer value.
        assertFalse(saved.any { it.toString().contains("123456") })
        assertTrue(login.isFinishing)
        val toMain = nextStarted(login)!!
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        // The "type" extra "0" is the same value that RegisterTest expects after sign-up.
        assertEquals("0", toMain.getStringExtra("type"))

        val controller = Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        val main = controller.get()
        val pages = main.findViewById<ViewPager>(R.id.viewPage)
        main.findViewById<View>(R.id.tab2).performClick()
        // With a user saved, tab2 selects page 2 and tab4 selects page 3, and neither tab starts
        // another activity.
        assertEquals(2, pages.currentItem)
        main.findViewById<View>(R.id.tab4).performClick()
        assertEquals(3, pages.currentItem)
        assertNull(nextStarted(main))
        // The mine page loads with the saved token.
        waitFor("mine page") { screen(main).contains("开森小店长") }
        // Its pages stop listening for events, which later tests post.
        controller.destroy()
    }

    @Test
    fun emptyFieldsAndAWrongPasswordAreRefused() {
        // Empty fields are refused with a toast that is read at once, with no wait, each field
        // having its own message.
        login("", "123456")
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast())
        login("13800138000", "")
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())

        val login = login("13800138000", "654321")
        waitForToast("账号或密码错误")
        // The refusal went to onError: nothing saved, the screen stays.
        assertFalse(LoginUtils.isLogin())
        assertFalse(login.isFinishing)
        // A refused sign-in starts no activity and never shows the success toast.
        assertNull(nextStarted(login))
        assertFalse(ShadowToast.showedToast("登录成功"))
    }

    @Test
    fun weChatSignInBindsAPhoneOnFirstUse() {
        val login = start<AccountLoginActivity>()
        login.findViewById<View>(R.id.ll_wechat).performClick()
        // Without WeChat installed, the first tap only shows the not-installed toast.
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast())

        // The openid read from weChatAnswers' db is compared below with the one handed to the bind
        // screen.
        val openid = weChatAnswers(login.findViewById(R.id.ll_wechat), "微信新人").db.get("openid")
        // A first-time WeChat user is not signed in yet; the login screen finishes and passes
        // openid and nickname on to the bind-phone screen.
        waitFor("bind-phone screen") { login.isFinishing }
        val toBind = nextStarted(login)!!
        assertEquals(BuildPhoneActivity::class.java.name, toBind.component!!.className)
        assertEquals(openid, toBind.getStringExtra("openid"))
        assertEquals("微信新人", toBind.getStringExtra("nickname"))
        assertFalse(LoginUtils.isLogin())

        val bind = Robolectric.buildActivity(BuildPhoneActivity::class.java, toBind).setup().get()
        // Same scheme as RegisterTest's freshPhone: "137" plus eight zero-padded digits from
        // nanoTime.
        val phone = "137" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
        bind.findViewById<TextView>(R.id.et_new_phone).text = phone
        bind.findViewById<View>(R.id.btn_get_code).performClick()
        waitForToast("验证码发送成功")
        bind.findViewById<TextView>(R.id.et_code).text = smsCode(phone)
        bind.findViewById<View>(R.id.ll_save).performClick()
        waitForToast("绑定成功")
        // Binding signs the user in, keeps the WeChat nickname and sets wxBindStatus to "1".
        assertTrue(LoginUtils.isLogin())
        assertEquals(phone, LoginUtils.getUser()!!.mobile)
        assertEquals("微信新人", LoginUtils.getUser()!!.nickname)
        assertEquals("1", LoginUtils.getUser()!!.wxBindStatus)
        assertEquals(MainActivity::class.java.name, nextStarted(bind)!!.component!!.className)
    }
}
