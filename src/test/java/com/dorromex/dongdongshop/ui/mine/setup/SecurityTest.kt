/*
 * Drives the account-security screens under Robolectric: changing the password, binding a mobile
 * number, changing the bound number and binding WeChat. Each test creates an account, fills a
 * screen's fields, clicks through and waits for the toast that reports the outcome, then checks
 * the user saved in LoginUtils. Each test ends by signing out and signing back in with the changed
 * credentials, and three of them first check that the old ones are refused. enterCode and
 * signInFails are shared steps, and enterCode needs a screen that has both btn_get_code and
 * et_code.
 */
package com.dorromex.dongdongshop.ui.mine.setup

import android.view.View
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.login.account.AccountLoginActivity
import com.dorromex.dongdongshop.ui.mine.setup.addmoblie.AddMobileActivity
import com.dorromex.dongdongshop.ui.mine.setup.changemobile.ChangeMobileActivity
import com.dorromex.dongdongshop.ui.mine.setup.changepassword.ChangePasswordActivity
import com.dorromex.dongdongshop.util.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class SecurityTest : AppTest() {

    /**
     * Builds an 11-digit number from 136 and the last eight digits of the nanosecond clock,
     * zero-padded: a clock reading 5001234 gives 13605001234, so two calls in one run rarely give
     * the same number.
     */
    private fun freshPhone() = "136" + (System.nanoTime() % 100000000).toString().padStart(8, '0')

    /** Asks for an SMS code to [phone] with the screen's code button and types it in. */
    private fun enterCode(activity: android.app.Activity, phone: String) {
        activity.findViewById<View>(R.id.btn_get_code).performClick()
        waitForToast("验证码发送成功")
        // Checked after the toast: once a code has gone out, the code button must stay disabled.
        assertFalse(activity.findViewById<View>(R.id.btn_get_code).isEnabled)
        // smsCode reads back the code sent to this number, so phone must be the number the screen
        // sent the code to, whether shown or typed, or the code will not match.
        activity.findViewById<TextView>(R.id.et_code).text = smsCode(phone)
    }

    /**
     * Signs out first so the login screen starts signed out. The password goes into et_code, and
     * the step passes only when the given error toast appears.
     */
    private fun signInFails(phone: String, password: String, message: String) {
        LoginUtils.logout()
        val login = start<AccountLoginActivity>()
        login.findViewById<TextView>(R.id.et_phone).text = phone
        login.findViewById<TextView>(R.id.et_code).text = password
        login.findViewById<View>(R.id.btn_login).performClick()
        waitForToast(message)
    }

    @Test
    fun changePasswordThenSignInWithTheNewOne() {
        // newUser takes the password and returns the new account's phone number.
        val phone = newUser("123456")
        val setup = start<SetupActivity>()
        assertTrue(screen(setup).containsAll(listOf("修改密码", "修改绑定的手机号")))
        setup.findViewById<View>(R.id.view_item1).performClick()
        // view_item1 must start the password screen with type 1. That intent is passed to
        // buildActivity so the screen sees the same extras it would get from the click.
        val toChange = nextStarted(setup)!!
        assertEquals(1, toChange.getIntExtra("type", 0))
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java, toChange).setup().get()
        // The screen shows the signed-in number instead of asking for one, so the code is
        // requested for phone.
        assertEquals(phone, change.findViewById<TextView>(R.id.tv_phone).text.toString())
        enterCode(change, phone)
        change.findViewById<TextView>(R.id.et_password1).text = "654321"
        change.findViewById<TextView>(R.id.et_password2).text = "654321"
        change.findViewById<View>(R.id.ll_save).performClick()
        waitForToast("修改密码成功")
        assertTrue(change.isFinishing)

        // The old password 123456 must now be refused before the new 654321 is accepted.
        signInFails(phone, "123456", "账号或密码错误")
        signIn(phone, "654321")
    }

    @Test
    fun bindAMobileWithItsSmsCode() {
        val old = newUser()
        val add = start<AddMobileActivity>()
        assertEquals("绑定手机号", add.findViewById<TextView>(R.id.tv_toolbar_title).text.toString())
        val phone = freshPhone()
        add.findViewById<TextView>(R.id.et_new_phone).text = phone
        enterCode(add, phone)
        add.findViewById<View>(R.id.ll_save).performClick()
        waitForToast("绑定成功")
        assertTrue(add.isFinishing)
        // Right after the save, without a new sign-in, the saved user must hold the new number and
        // mobileBindStatus "1".
        assertEquals(phone, LoginUtils.getUser()!!.mobile)
        assertEquals("1", LoginUtils.getUser()!!.mobileBindStatus)

        // After binding, the old number names no account, so the toast is the not-registered one
        // rather than a wrong password. The password 123456 carries over to the new number.
        signInFails(old, "123456", "该账号未注册")
        signIn(phone, "123456")
    }

    @Test
    fun changeTheBoundMobile() {
        val old = newUser()
        val setup = start<SetupActivity>()
        setup.findViewById<View>(R.id.view_item2).performClick()
        val change = Robolectric.buildActivity(ChangeMobileActivity::class.java, nextStarted(setup)).setup().get()
        // The screen shows the number the account was created with as the old one.
        assertEquals(old, change.findViewById<TextView>(R.id.tv_old_phone).text.toString())
        val phone = freshPhone()
        change.findViewById<TextView>(R.id.et_new_phone).text = phone
        enterCode(change, phone)
        change.findViewById<View>(R.id.ll_save).performClick()
        waitForToast("修改成功")
        assertEquals(phone, LoginUtils.getUser()!!.mobile)

        signInFails(old, "123456", "该账号未注册")
        signIn(phone, "123456")
    }

    @Test
    fun bindWeChatThenSignInWithIt() {
        val phone = newUser()
        val id = LoginUtils.getUser()!!.id
        val setup = start<SetupActivity>()
        // Before binding, the WeChat status label is hidden, and a click with no WeChat installed
        // answers with a toast at once.
        assertEquals(View.GONE, setup.findViewById<View>(R.id.tv_wechat_status).visibility)
        assertTrue(screen(setup).contains("修改绑定的手机号"))
        setup.findViewById<View>(R.id.view_item9).performClick()
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast())

        // weChatAnswers takes the bind item and a nickname and returns the WeChat Platform. After
        // binding, the user takes that nickname as its own, as the asserts show.
        val wechat = weChatAnswers(setup.findViewById(R.id.view_item9), "微信老友")
        waitForToast("绑定成功")
        assertEquals("1", LoginUtils.getUser()!!.wxBindStatus)
        assertEquals("微信老友", LoginUtils.getUser()!!.nickname)
        assertEquals(View.VISIBLE, setup.findViewById<View>(R.id.tv_wechat_status).visibility)

        // WeChat sign-in with the same account now signs straight into this user.
        LoginUtils.logout()
        val login = start<AccountLoginActivity>()
        login.findViewById<View>(R.id.ll_wechat).performClick()
        // Relies on the login click having set its listener on the same Platform. Calling
        // onComplete with ACTION_USER_INFOR delivers the WeChat answer, and because sign-in
        // finishes later, the next step polls isLogin.
        wechat.platformActionListener.onComplete(wechat, Platform.ACTION_USER_INFOR, HashMap())
        waitFor("WeChat sign-in") { LoginUtils.isLogin() }
        assertEquals(id, LoginUtils.getUser()!!.id)
        assertEquals(phone, LoginUtils.getUser()!!.mobile)
    }
}
