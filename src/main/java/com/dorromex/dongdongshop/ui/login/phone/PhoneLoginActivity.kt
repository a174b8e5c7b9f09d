/*
 * Shows the phone-and-code login screen. It forwards the trimmed phone and code fields to a
 * PhonePresenter and reacts to the presenter's callbacks. The presenter is created lazily,
 * attached in initView and detached in onDestroy. A successful code request locks the get-code
 * text and starts a 60-second countdown that unlocks it when finished. A successful login posts
 * two EventBus events, opens MainActivity and closes this screen.
 */
package com.dorromex.dongdongshop.ui.login.phone

import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.view.View
import com.dorromex.dongdongshop.App
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.login.agreement.AgreementActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import kotlinx.android.synthetic.main.activity_login_phone.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * Description:手机验证码登录
 */
class PhoneLoginActivity : BaseKActivity(),PhoneContract.View {
    /**
     * Assigned only in initView. getSmsCodeSuccess, getSmsCodeError and onDestroy all use it, so
     * initView must have run first or they throw UninitializedPropertyAccessException.
     */
    private lateinit var timer: CountDownTimer
    /**
     * Lazy, so the presenter is built on first use, which is the attachView call in initView.
     */
    private val mPresenter: PhonePresenter by lazy { PhonePresenter(this) }
    override fun layoutId(): Int {
        return  R.layout.activity_login_phone
    }

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener {
            finish()
        }
        tv_toolbar_title.visibility = View.GONE
        view_toolbar_line.visibility = View.GONE


        /**
         * 获取验证码倒计时
         */
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_get_code.text = (millisUntilFinished / 1000).toString() + "s"
                tv_get_code.setTextColor(
                    ContextCompat.getColor(
                        App.context,
                        R.color.color_99
                    )
                )
            }

            override fun onFinish() {
                tv_get_code.text = "重新获取"
                tv_get_code.setTextColor(
                    ContextCompat.getColor(
                        App.context,
                        R.color.color_99
                    )
                )
                // Undoes the lock set in getSmsCodeSuccess, so a new code can be requested.
                tv_get_code.isClickable = true
                tv_get_code.isFocusable = true
            }
        }

        tv_get_code.setOnClickListener {
            // Input is only trimmed here. The presenter rejects empty or invalid numbers before
            // any request is sent.
            mPresenter.getSmsCode(et_phone.text.toString().trim())
        }

        btn_login.setOnClickListener {
            // Both fields are trimmed, so whitespace-only input reaches the presenter as an empty
            // string and fails its checks.
            mPresenter.login(et_phone.text.toString().trim(),et_code.text.toString().trim())
        }

        tv_agreement.setOnClickListener {
            startActivity<AgreementActivity>()
        }
    }

    override fun initData() {
    }

    override fun getSmsCodeSuccess() {
        ToastUtils.showShort("验证码发送成功")
        // Blocks repeated requests while the countdown runs. onFinish restores clicking and focus.
        tv_get_code.isClickable = false
        tv_get_code.isFocusable = false
        timer.start()
    }

    override fun getSmsCodeError() {
        timer.cancel()
    }

    override fun loginSuccess() {
        ToastUtils.showShort("登录成功")
        // Posts two separate events in this order, before MainActivity starts.
        EventBus.getDefault().post(Event(EventCode.LOGIN_HOME_CODE))
        EventBus.getDefault().post(Event(EventCode.LOGIN_HOME_JPUSH_CODE))
        // Passes the extra type with the string value "0" to MainActivity.
        startActivity<MainActivity>("type" to "0")
        finish()
    }

    override fun loginError() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // Stops the countdown so onTick no longer writes to the views of a destroyed activity.
        timer.cancel()
    }
}
