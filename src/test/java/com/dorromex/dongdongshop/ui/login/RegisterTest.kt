/*
 * Drives sign-up and password reset through real activities under Robolectric. AppTest helpers
 * start screens, follow the intent a screen launched, wait for toasts and let clock time pass.
 * Each later screen is built from the intent the previous one started, so the steps must run in
 * the order written. Phone numbers are generated per call so that one registration does not
 * collide with another.
 */
package com.dorromex.dongdongshop.ui.login

import android.view.View
import android.widget.TextView
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.login.account.AccountLoginActivity
import com.dorromex.dongdongshop.ui.login.forget.ForgetActivity
import com.dorromex.dongdongshop.ui.login.register.RegisterActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.util.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class RegisterTest : AppTest() {

    /**
     * Builds an 11-digit number from "137" plus the last eight digits of System.nanoTime(),
     * zero-padded, so a nanoTime ending in 12345 gives 13700012345.
     */
    private fun freshPhone() = "137" + (System.nanoTime() % 100000000).toString().padStart(8, '0')

    /**
     * Sets each id's text on the given activity in argument order, so a later pair for the same id
     * wins.
     */
    private fun fill(activity: android.app.Activity, vararg texts: Pair<Int, String>) =
            texts.forEach { activity.findViewById<TextView>(it.first).text = it.second }

    @Test
    fun registerWithTheSmsCodeSignsInAndOpensMain() {
        val login = start<AccountLoginActivity>()
        login.findViewById<View>(R.id.tv_register).performClick()
        // The register screen is built from the intent the login screen's register link started,
        // so that link is covered too.
        val register = Robolectric.buildActivity(RegisterActivity::class.java, nextStarted(login)).setup().get()
        val phone = freshPhone()
        val getCode = register.findViewById<TextView>(R.id.tv_get_code)
        fill(register, R.id.et_phone to phone)
        getCode.performClick()
        waitForToast("验证码发送成功")
        // The get-code button stays unclickable while its countdown runs.
        assertFalse(getCode.isClickable)
        pass(1)
        // One second in, the label shows a two-digit count starting with 5, such as 59s.
        assertTrue(getCode.text.matches(Regex("5\\ds")))
        // Sixty more seconds runs out the countdown, and the label returns to its retry text.
        pass(60)
        assertEquals("重新获取", getCode.text.toString())

        // smsCode reads back the code issued to this phone, so the form holds a code that should
        // be accepted.
        fill(register, R.id.et_code to smsCode(phone), R.id.et_password1 to "abc123", R.id.et_password2 to "abc123")
        register.findViewById<View>(R.id.btn_register).performClick()
        waitForToast("注册成功")
        assertTrue(LoginUtils.isLogin())
        assertEquals(phone, LoginUtils.getUser()!!.mobile)
        val toMain = nextStarted(register)!!
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        assertEquals("0", toMain.getStringExtra("type"))
    }

    @Test
    fun badPhoneMismatchedPasswordsAndAWrongCodeAreRefused() {
        val register = start<RegisterActivity>()
        // Seven digits is not a valid phone number, so both the get-code button and the register
        // button stop at the phone check.
        fill(register, R.id.et_phone to "1380013", R.id.et_code to "123456", R.id.et_password1 to "abc123", R.id.et_password2 to "abc123")
        register.findViewById<View>(R.id.tv_get_code).performClick()
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast())
        register.findViewById<View>(R.id.btn_register).performClick()
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast())

        // The phone now passes, which leaves the differing second password as the first rule that
        // fails.
        fill(register, R.id.et_phone to freshPhone(), R.id.et_password2 to "abc124")
        register.findViewById<View>(R.id.btn_register).performClick()
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast())

        // With the passwords matching, only the code "123456" is left, and it was never sent to
        // this number, so it is refused and the screen stays open.
        fill(register, R.id.et_password2 to "abc123")
        register.findViewById<View>(R.id.btn_register).performClick()
        waitForToast("验证码错误")
        assertFalse(LoginUtils.isLogin())
        assertFalse(register.isFinishing)
    }

    @Test
    fun aResetPasswordSignsInAndTheOldOneNoLonger() {
        // newUser registers an account with password old123 and returns its phone; logging out
        // makes the login screen start signed out.
        val phone = newUser("old123")
        LoginUtils.logout()
        val login = start<AccountLoginActivity>()
        login.findViewById<View>(R.id.tv_forget).performClick()
        val forget = Robolectric.buildActivity(ForgetActivity::class.java, nextStarted(login)).setup().get()
        fill(forget, R.id.et_phone to phone)
        forget.findViewById<View>(R.id.tv_get_code).performClick()
        waitForToast("验证码发送成功")
        fill(forget, R.id.et_code to smsCode(phone), R.id.et_password1 to "new456", R.id.et_password2 to "new457")
        forget.findViewById<View>(R.id.btn_save).performClick()
        // The reset screen's mismatch message is worded differently from the register screen's, so
        // each one is asserted exactly.
        assertEquals("请输入的两次密码不一致", ShadowToast.getTextOfLatestToast())

        fill(forget, R.id.et_password2 to "new456")
        forget.findViewById<View>(R.id.btn_save).performClick()
        waitForToast("密码修改成功")
        // A successful reset finishes the reset screen, and the login activity built above is
        // reused next.
        assertTrue(forget.isFinishing)

        // The login form takes the password in its et_code field, as SignInTest's helper does.
        fill(login, R.id.et_phone to phone, R.id.et_code to "old123")
        login.findViewById<View>(R.id.btn_login).performClick()
        waitForToast("账号或密码错误")
        assertFalse(LoginUtils.isLogin())
        signIn(phone, "new456")
    }
}
