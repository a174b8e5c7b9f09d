/*
 * Exercises the settings screen: the push switch, clearing the cache, the version check, the
 * feedback form, the about and agreement pages, and signing out. Tests start SetupActivity and
 * click its numbered items. They then either follow the started intent with nextStarted and build
 * the next screen from it, or answer the MaterialDialog that the click opened through confirm.
 * Results are read from toasts, from the user saved in LoginUtils, from JPush's stopped flag and
 * from the drawable resource a view was created from.
 */
package com.dorromex.dongdongshop.ui.mine.setup

import android.support.v4.view.ViewPager
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.home.recommend.banner.BannerWebActivity
import com.dorromex.dongdongshop.ui.login.LoginActivity
import com.dorromex.dongdongshop.ui.login.account.AccountLoginActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.ui.mine.setup.about.AboutActivity
import com.dorromex.dongdongshop.ui.mine.setup.suggestion.SuggestionActivity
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
import java.io.File

class SettingsTest : AppTest() {

    /** Confirms the dialog the click opened, after checking its question. */
    private fun confirm(question: String) {
        // Takes the most recent dialog, so it must run right after the click that opened it; a
        // dialog shown in between would be picked instead.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(question, dialog.contentView!!.text.toString())
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
    }

    /**
     * Reads the resource id the switch icon was created from: the tests pair the kai mipmap with
     * push running and guan with push stopped.
     */
    private fun pushIcon(setup: SetupActivity) = shadowOf(setup.findViewById<ImageView>(R.id.switch1).drawable).createdFromResId

    @Test
    fun pushCanBeTurnedOffAndOnAgain() {
        val phone = newUser()
        var setup = start<SetupActivity>()
        // A new account starts with push on.
        assertEquals(R.mipmap.commodity_dizhi_icon_kai, pushIcon(setup))
        setup.findViewById<View>(R.id.switch1).performClick()
        waitForToast("设置成功")
        assertEquals(R.mipmap.commodity_dizhi_icon_guan, pushIcon(setup))
        assertTrue(JPushInterface.isPushStopped(setup))

        // The stand-in kept the choice: a new sign-in brings it back.
        LoginUtils.logout()
        signIn(phone)
        // isJpush "1" is the stored off state. It comes back with the user on a new sign-in, and
        // the reopened screen shows the off icon again.
        assertEquals("1", LoginUtils.getUser()!!.isJpush)
        setup = start<SetupActivity>()
        assertEquals(R.mipmap.commodity_dizhi_icon_guan, pushIcon(setup))
        // Clearing toasts keeps the first 设置成功 from satisfying the next waitForToast.
        ShadowToast.reset()
        setup.findViewById<View>(R.id.switch1).performClick()
        waitForToast("设置成功")
        assertEquals(R.mipmap.commodity_dizhi_icon_kai, pushIcon(setup))
        assertFalse(JPushInterface.isPushStopped(setup))
        assertEquals("0", LoginUtils.getUser()!!.isJpush)
    }

    @Test
    fun clearCacheAndCheckTheVersion() {
        signIn()
        // Writes 1024 × 1024 bytes, which the screen shows as 1.00MB, so the size is divided by
        // 1024 twice and shown with two decimals.
        File(RuntimeEnvironment.getApplication().cacheDir, "pictures.tmp").writeBytes(ByteArray(1024 * 1024))
        val setup = start<SetupActivity>()
        val size = setup.findViewById<TextView>(R.id.tvCacheSize)
        assertEquals("1.00MB", size.text.toString())
        setup.findViewById<View>(R.id.view_item3).performClick()
        confirm("是否清除缓存?")
        assertEquals("清除成功!", ShadowToast.getTextOfLatestToast())
        assertEquals("0.00MB", size.text.toString())
        // Clearing empties the cache directory itself, not just the label.
        assertEquals(0, setup.cacheDir.listFiles()!!.size)

        // The stand-in offers the version the app already has.
        waitFor("version answer") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        assertFalse(screen(setup).any { it.startsWith("新版本") })
        setup.findViewById<View>(R.id.view_item5).performClick()
        // With the current version already known, the version item only toasts that the app is up
        // to date.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())

        // Offline the version check fails: the version item then has nothing to offer.
        val offline = offline { start<SetupActivity>() }
        // Toasts are cleared so the count below covers only what this click shows.
        ShadowToast.reset()
        offline.findViewById<View>(R.id.view_item5).performClick()
        // No toast and no dialog: when the check has failed, the click does nothing.
        assertEquals(0, ShadowToast.shownToastCount())
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })
    }

    @Test
    fun feedbackCountsItsCharactersAndIsSent() {
        signIn()
        val setup = start<SetupActivity>()
        setup.findViewById<View>(R.id.view_item4).performClick()
        val suggestion = Robolectric.buildActivity(SuggestionActivity::class.java, nextStarted(setup)).setup().get()
        val content = suggestion.findViewById<TextView>(R.id.et_content)
        val count = suggestion.findViewById<TextView>(R.id.tv_content_num)
        // 201 characters, one over the limit: the counter shows 201/200 rather than stopping at
        // 200.
        content.text = "很".repeat(201)
        assertEquals("201/200", count.text.toString())
        content.text = "很好用，希望多上新品"
        // The over-limit toast is still the latest after the next edit, and the new text counts as
        // 10 characters.
        assertEquals("内容已超过200字", ShadowToast.getTextOfLatestToast())
        assertEquals("10/200", count.text.toString())
        suggestion.findViewById<View>(R.id.ll_save).performClick()
        waitForToast("您的意见已反馈")
        assertTrue(suggestion.isFinishing)
    }

    @Test
    fun aboutAndAgreementPages() {
        signIn()
        val setup = start<SetupActivity>()
        setup.findViewById<View>(R.id.view_item7).performClick()
        val about = Robolectric.buildActivity(AboutActivity::class.java, nextStarted(setup)).setup().get()
        assertTrue(screen(about).contains("关于我们"))
        // The about page loads article 5 from the shop server into its WebView.
        assertEquals("https://shop.example/Apis/Article/article?article_id=5",
                shadowOf(about.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // ll_about opens the agreement in the banner web screen and passes its title through the
        // title extra.
        setup.findViewById<View>(R.id.ll_about).performClick()
        val toAgreement = nextStarted(setup)!!
        assertEquals(BannerWebActivity::class.java.name, toAgreement.component!!.className)
        assertEquals("用户协议和隐私条款", toAgreement.getStringExtra("title"))
    }

    @Test
    fun logOutStopsPushAndCartAndMineAskForSignInAgain() {
        signIn()
        val setup = start<SetupActivity>()
        setup.findViewById<View>(R.id.view_item8).performClick()
        confirm("确定退出登录？")
        assertFalse(LoginUtils.isLogin())
        assertTrue(JPushInterface.isPushStopped(setup))
        // Sign-out starts LoginActivity, which starts AccountLoginActivity as soon as it is built.
        val toLogin = nextStarted(setup)!!
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        assertEquals(AccountLoginActivity::class.java.name, nextStarted(login)!!.component!!.className)

        // In a new MainActivity while signed out, tab2 and tab4 each toast and send the user to
        // the account sign-in.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        for (tab in listOf(R.id.tab2, R.id.tab4)) {
            ShadowToast.reset()
            main.findViewById<View>(tab).performClick()
            assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast())
            assertEquals(AccountLoginActivity::class.java.name, nextStarted(main)!!.component!!.className)
        }
        // Neither click switched pages, so the pager stays on page 0.
        assertEquals(0, main.findViewById<ViewPager>(R.id.viewPage).currentItem)
        // Its pages stop listening for events, which later tests post.
        controller.destroy()
    }
}
