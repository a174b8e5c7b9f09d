/*
 * Runs the account login screen: phone and password go to the presenter's login, and a WeChat
 * authorization through ShareSDK yields an openid for the presenter's threelogin. The presenter is
 * attached in initView and detached in onDestroy, and it answers through loginSuccess, loginError
 * or threeloginSuccess. A successful login saves the session if needed and posts LOGIN_HOME_CODE
 * and LOGIN_HOME_JPUSH_CODE, plus LOGIN_HOME_COUPON_CODE when isYHQ is set. It then opens
 * MainActivity with type "0" and finishes. The activity also subscribes to the EventBus, so any
 * LOGIN_HOME_CODE event closes it.
 */
package com.dorromex.dongdongshop.ui.login.account

import android.os.Handler
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.login.agreement.AgreementActivity
import com.dorromex.dongdongshop.ui.login.buildphone.BuildPhoneActivity
import com.dorromex.dongdongshop.ui.login.forget.ForgetActivity
import com.dorromex.dongdongshop.ui.login.register.RegisterActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.StringUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import kotlinx.android.synthetic.main.activity_login_account.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * 描述：账号登录
 */
class AccountLoginActivity : BaseKActivity(), AccountLoginContract.View {

    /**
     * Built on first use; initView attaches this activity to it, so the presenter's callbacks
     * reach this screen.
     */
    private val mPresenter: AccountLoginPresenter by lazy { AccountLoginPresenter(this) }

    private val handler: Handler = Handler()

    /**
     * 是否是优惠券跳转的登录页面
     */
    var isYHQ: Boolean = false


    /**
     * Filled in the WeChat onComplete callback before threelogin runs, then passed to
     * BuildPhoneActivity when the third-party result has status 0.
     */
    var nickname :String= "";
    var avatar :String= "";
    override fun layoutId(): Int {
        return R.layout.activity_login_account
    }

    override fun initView() {
        mPresenter.attachView(this)

        view_back.setOnClickListener {
            finish()
        }
        tv_toolbar_title.visibility = View.GONE
        view_toolbar_line.visibility = View.GONE

        // Read from the launching intent; false when the extra is absent, so no coupon event is
        // posted after login.
        isYHQ = intent.getBooleanExtra("isYHQ", false)

        tv_register.setOnClickListener {
            startActivity<RegisterActivity>()
        }

        tv_forget.setOnClickListener {
            startActivity<ForgetActivity>()
        }

        tv_agreement.setOnClickListener {
            startActivity<AgreementActivity>()
        }

        btn_login.setOnClickListener {
            // Inputs are trimmed here; the presenter toasts and sends nothing when either one is
            // empty.
            mPresenter.login(et_phone.text.toString().trim(), et_code.text.toString().trim())
        }
        ll_wechat.setOnClickListener {
            // Checked before any ShareSDK call; the click shows a toast and stops if WeChat is
            // missing.
            if (!StringUtils.isWeixinAvilible(this)) {
                ToastUtils.showShort("您还未安装微信");
                return@setOnClickListener;
            }
            var plat = ShareSDK.getPlatform(Wechat.NAME);
            // A still-valid stored authorization is removed first, so each tap runs a new
            // authorization.
            if (plat.isAuthValid()) {
                plat.removeAccount(true);
            }
            plat.setPlatformActionListener(object : PlatformActionListener {
                override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>) {
                    try {

                        // Parses the platform's stored user data; if nickname, icon or openid is
                        // missing, getString throws JSONException, which is caught, so threelogin
                        // is never called.
                        val jsonObject = JSONObject(platform.getDb().exportData())
                        nickname = jsonObject.getString("nickname")
                        avatar = jsonObject.getString("icon")
                        mPresenter.threelogin(jsonObject.getString("openid"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

                override fun onError(platform: Platform, action: Int, throwable: Throwable) {
                    throwable.printStackTrace()
                }

                override fun onCancel(platform: Platform, action: Int) {
                }
            })
            plat.SSOSetting(false)
            ShareSDK.setActivity(this)
            // Starts the authorization and user lookup; the result arrives in the listener set
            // above.
            plat.showUser(null)
        }
    }

    override fun initData() {

    }


    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Runs on the main thread; a LOGIN_HOME_CODE event finishes this screen, including the one it
     * posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        if (event.code == EventCode.LOGIN_HOME_CODE) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * All events are posted before MainActivity starts and this screen finishes.
     */
    override fun loginSuccess() {
        ToastUtils.showShort("登录成功")
        EventBus.getDefault().post(Event(EventCode.LOGIN_HOME_CODE))
        EventBus.getDefault().post(Event(EventCode.LOGIN_HOME_JPUSH_CODE))
        if (isYHQ) {
            EventBus.getDefault().post(Event(EventCode.LOGIN_HOME_COUPON_CODE))
        }
        startActivity<MainActivity>("type" to "0")
        finish()
    }

    override fun loginError() {
    }

    /**
     * With status 0 the openid, WeChat nickname, avatar and isYHQ go to BuildPhoneActivity;
     * otherwise the token and user are saved and the same events as loginSuccess are posted. The
     * screen finishes in both cases.
     */
    override fun threeloginSuccess(bean: ThreeLoginBean) {
        if (bean.status == 0) {
            startActivity<BuildPhoneActivity>("openid" to bean.openid,"nickname" to nickname,"avatar" to avatar, "isYHQ" to isYHQ);
        } else {
            var token = bean.userinfo?.token
            LoginUtils.saveToken(token!!)
            LoginUtils.saveUser(bean.userinfo!!)
            EventBus.getDefault().post(Event(EventCode.LOGIN_HOME_CODE))
            EventBus.getDefault().post(Event(EventCode.LOGIN_HOME_JPUSH_CODE))
            if (isYHQ) {
                EventBus.getDefault().post(Event(EventCode.LOGIN_HOME_COUPON_CODE))
            }
            startActivity<MainActivity>("type" to "0")
        }
        finish()
    }
}
