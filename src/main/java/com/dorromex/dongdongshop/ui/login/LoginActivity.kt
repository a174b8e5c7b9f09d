/*
 * Login screen that routes to phone login, account login and agreement screens. Its WeChat button
 * runs a ShareSDK authorization and parses the returned user JSON. It hands openid, nickname, icon
 * and gender to LoginPresenter, whose callbacks loginSuccess and loginError come back here. On
 * success it opens MainActivity and posts LOGIN_HOME_JPUSH_CODE. It also closes itself when
 * LOGIN_HOME_CODE arrives on the event bus.
 */
package com.dorromex.dongdongshop.ui.login

import android.view.View
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.login.account.AccountLoginActivity
import com.dorromex.dongdongshop.ui.login.agreement.AgreementActivity
import com.dorromex.dongdongshop.ui.login.phone.PhoneLoginActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.StringUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject

class LoginActivity : BaseKActivity(), LoginContract.View {
    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Created lazily on first use. initView attaches this view to it and onDestroy detaches it.
     */
    private val mPresenter by lazy { LoginPresenter(this) }

    override fun layoutId(): Int = R.layout.activity_login

    override fun initView() {
        startActivity<AccountLoginActivity>()
        finish()
        mPresenter.attachView(this)
        findViewById<View>(R.id.view_back).setOnClickListener { finish() }
        findViewById<View>(R.id.view_phone).setOnClickListener { startActivity<PhoneLoginActivity>() }
        findViewById<TextView>(R.id.tv_account).setOnClickListener {
            startActivity<AccountLoginActivity>()
        }
        findViewById<TextView>(R.id.tv_agreement).setOnClickListener { startActivity<AgreementActivity>() }
        findViewById<View>(R.id.view_wechat).setOnClickListener {
            // Without WeChat installed, a toast is shown and no authorization starts.
            if (!StringUtils.isWeixinAvilible(this)) {
                ToastUtils.showShort("您还未安装微信")
                return@setOnClickListener
            }
            val wechat = ShareSDK.getPlatform(Wechat.NAME)
            // Any existing authorization is removed so each tap authorizes again and fetches fresh
            // user info.
            if (wechat.isAuthValid) {
                wechat.removeAccount(true)
            }
            wechat.platformActionListener = object : PlatformActionListener {
                override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                    try {
                        // If any of the four keys is missing, JSONException is only printed, so
                        // login is never called and the user gets no feedback.
                        var userInfo = JSONObject(platform.db.exportData())
                        mPresenter.login(userInfo.getString("openid"), userInfo.getString("nickname"), userInfo.getString("icon"), userInfo.getString("gender"))

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // Errors are only printed and cancel does nothing, so the screen just stays open.
                override fun onError(platform: Platform, action: Int, t: Throwable) {
                    t.printStackTrace()
                }

                override fun onCancel(platform: Platform, action: Int) {}
            }
            wechat.SSOSetting(false)
            ShareSDK.setActivity(this)
            // The user-info result arrives asynchronously in onComplete above.
            wechat.showUser(null)
        }
    }

    override fun loginSuccess() {
        ToastUtils.showShort("登录成功")
        startActivity<MainActivity>("type" to "0")
        // The event is posted after MainActivity is started, so other subscribers learn that login
        // finished.
        EventBus.getDefault().post(Event(EventCode.LOGIN_HOME_JPUSH_CODE))

        finish()
    }

    override fun loginError() {

    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        when (event.code) {
            EventCode.LOGIN_HOME_CODE -> finish()
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching clears the presenter's view, so late network callbacks are not delivered to
        // this finished activity.
        mPresenter.detachView()
    }
}
