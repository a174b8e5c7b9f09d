package com.dorromex.dongdongshop

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.login.account.AccountLoginActivity
import com.dorromex.dongdongshop.ui.login.register.RegisterActivity
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.IOException
import java.time.Duration
import java.util.concurrent.CountDownLatch

/** Runs the app under Robolectric against the stand-in shop server that build/test.sh starts. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    /**
     * A test's screens stay registered on EventBus's default instance, which outlives the test: the next test starts
     * with a new one, once the requests in flight are answered.
     */
    @After
    fun forgetTheTestsScreens() {
        val calls = OkGo.getInstance().okHttpClient.dispatcher()
        waitFor("requests in flight") { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until [done] holds: the app's requests are answered on OkHttp's threads. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    fun waitForToast(text: String) = waitFor("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    /** Runs [step] as on a phone without a connection: its requests fail, and the app has heard so when this returns. */
    fun <T> offline(step: () -> T): T {
        val client = OkGo.getInstance().okHttpClient
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor { throw IOException("offline") }.build())
        try {
            return step().also {
                waitFor("failed requests") { client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0 }
                shadowOf(Looper.getMainLooper()).idle()
            }
        } finally {
            OkGo.getInstance().setOkHttpClient(client)
        }
    }

    /** Lets the app's timers run for [seconds] of its clock. */
    fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    inline fun <reified T : Activity> start(vararg extras: Pair<String, String>): T {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), T::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Forgets the screens started so far, so that nextStarted gives what the test's own step starts. */
    fun forgetStarted() {
        val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) continue
    }

    /** The texts of the visible views under [view], in screen order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun screen(activity: Activity): List<String> {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return texts(root)
    }

    /** Taps the view showing [text] under [root]: the nearest view that listens to clicks takes it, as under a finger. */
    fun tap(root: View, text: String) {
        var view: View? = findShown(root, text) ?: error("\"$text\" is not shown")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    fun findShown(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findShown(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** The product page showing [name]. A phone draws its first frame, which makes the tabs' pages, before the shop answers: so here. */
    fun productPage(itemId: String, name: String): CommodityActivity {
        val client = OkGo.getInstance().okHttpClient
        val drawn = CountDownLatch(1)
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor { drawn.await(); it.proceed(it.request()) }.build())
        val page = try {
            start<CommodityActivity>("itemId" to itemId).also { screen(it) }
        } finally {
            drawn.countDown()
            OkGo.getInstance().setOkHttpClient(client)
        }
        waitFor("product $itemId") { screen(page).contains(name) }
        return page
    }

    /** With WeChat on the phone, a tap on [button] is answered by WeChat with a new account named [nickname]. */
    fun weChatAnswers(button: View, nickname: String): Platform {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager)
                .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        button.performClick()
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.db.put("openid", "wx" + System.nanoTime())
        wechat.db.put("nickname", nickname)
        wechat.db.put("icon", "https://app.example/img/wx.png")
        wechat.platformActionListener.onComplete(wechat, Platform.ACTION_USER_INFOR, HashMap())
        return wechat
    }

    /** The last SMS code the stand-in issued to [phone]: it logs each one. */
    fun smsCode(phone: String): String = File(System.getProperty("shop.server.log")).readLines()
            .last { it.startsWith("SMS $phone ") }.split(" ")[2]

    /** Registers a new user with a phone of its own through the register screen, and returns the phone; the user is then signed in. */
    fun newUser(password: String = "123456", inviteCode: String = ""): String {
        LoginUtils.logout()
        val phone = "139" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
        val register = start<RegisterActivity>()
        register.findViewById<TextView>(R.id.et_phone).text = phone
        register.findViewById<View>(R.id.tv_get_code).performClick()
        waitFor("SMS code") { File(System.getProperty("shop.server.log")).readLines().any { it.startsWith("SMS $phone ") } }
        register.findViewById<TextView>(R.id.et_code).text = smsCode(phone)
        register.findViewById<TextView>(R.id.et_password1).text = password
        register.findViewById<TextView>(R.id.et_password2).text = password
        register.findViewById<TextView>(R.id.et_invitation).text = inviteCode
        register.findViewById<View>(R.id.btn_register).performClick()
        waitFor("registration") { LoginUtils.isLogin() }
        forgetStarted()
        return phone
    }

    /** Signs in through the login screen, as a user does. */
    fun signIn(phone: String = "13800138000", password: String = "123456") {
        LoginUtils.logout()
        val login = start<AccountLoginActivity>()
        login.findViewById<TextView>(R.id.et_phone).text = phone
        login.findViewById<TextView>(R.id.et_code).text = password
        login.findViewById<View>(R.id.btn_login).performClick()
        waitFor("sign-in") { LoginUtils.isLogin() }
        assertTrue(LoginUtils.isLogin())
        forgetStarted()
    }
}
