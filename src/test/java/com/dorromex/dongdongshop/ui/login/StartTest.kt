/*
 * Follows app start-up through the splash screen's update and privacy dialogs, the ad screen and
 * the signed-out main screen. Accepting privacy leads from splash to the ad screen, then to
 * MainActivity once the ad's wait has passed. Declining privacy ends the process, and the last
 * test intercepts that exit with a SecurityManager. The installed version and granted permissions
 * are set on the Robolectric shadows before the splash screen starts.
 */
package com.dorromex.dongdongshop.ui.login

import android.Manifest
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.login.account.AccountLoginActivity
import com.dorromex.dongdongshop.ui.login.ad.AdActivity
import com.dorromex.dongdongshop.ui.login.splash.SplashActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.util.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.security.Permission

class StartTest : AppTest() {

    @Test
    fun firstLaunchAgreesToPrivacyAndOpensTheHomeFeed() {
        // The permissions are granted before the splash screen starts, so it checks them against
        // this state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = start<SplashActivity>()
        waitFor("privacy dialog") { splash.findViewById<View>(R.id.tv_know) != null }
        splash.findViewById<View>(R.id.tv_know).performClick()
        // Accepting the privacy dialog is recorded in LoginUtils.
        assertTrue(LoginUtils.isPrivateAccept())

        val toAd = nextStarted(splash)!!
        assertEquals(AdActivity::class.java.name, toAd.component!!.className)
        val ad = Robolectric.buildActivity(AdActivity::class.java, toAd).setup().get()
        // Six seconds of clock time lets the ad screen move on to MainActivity by itself.
        pass(6)
        val toMain = nextStarted(ad)!!
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        // The home feed shows goods once it has loaded; the four tab labels are checked after
        // that.
        waitFor("home feed goods") { screen(main).contains("纯棉圆领T恤") }
        assertTrue(screen(main).containsAll(listOf("首页", "分类", "购物车", "我的")))
    }

    @Test
    fun anOlderVersionIsOfferedTheUpdateAndGoesOnWhenItIsDeclined() {
        val app = RuntimeEnvironment.getApplication()
        // Sets the installed version to 0.9, below the 1.0 the dialog offers, so the splash screen
        // shows the update dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.9"
        val splash = start<SplashActivity>()
        waitFor("update dialog") { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.contentView?.text?.startsWith("更新") == true }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("更新到最新版本：1.0", dialog.contentView!!.text.toString())
        // Declining the update lets start-up go on to the privacy dialog.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick()
        waitFor("privacy dialog") { splash.findViewById<View>(R.id.tv_know) != null }
    }

    @Test
    fun signedOutCartAndMineAskForSignInAndBackTwiceExits() {
        val main = start<MainActivity>()
        // While signed out, the cart tab and the mine tab each show the sign-in toast and start
        // the login screen.
        for (tab in listOf(R.id.tab2, R.id.tab4)) {
            main.findViewById<View>(tab).performClick()
            assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast())
            assertEquals(AccountLoginActivity::class.java.name, nextStarted(main)!!.component!!.className)
        }
        // The first back press only warns; the second, sent straight after, finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
    }

    @Test
    fun decliningPrivacyExitsTheApp() {
        var exited = false
        val security = System.getSecurityManager()
        // The replacement manager allows every permission check and turns System.exit into a
        // SecurityException. It records that exit was called, so the test JVM is not ended.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission?) {}
            override fun checkExit(status: Int) {
                exited = true
                throw SecurityException("exit $status")
            }
        })
        try {
            val splash = start<SplashActivity>()
            waitFor("privacy dialog") { splash.findViewById<View>(R.id.tv_reject) != null }
            splash.findViewById<View>(R.id.tv_reject).performClick()
        } finally {
            // Restoring the previous manager in finally keeps later tests from running under this
            // one.
            System.setSecurityManager(security)
        }
        assertTrue(exited)
        // Rejecting leaves privacy unaccepted.
        assertFalse(LoginUtils.isPrivateAccept())
    }
}
