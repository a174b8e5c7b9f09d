/*
 * Registration screen that passes the phone, SMS code, two passwords and invitation code to a
 * presenter, then reacts to its callbacks. Tapping the code button asks the presenter for an SMS
 * code. On success the button is disabled and a 60-second countdown shows the seconds left, then
 * re-enables it. On a successful registration, two login events are posted on the default
 * EventBus, MainActivity opens with type "0", and this screen closes. The presenter is attached in
 * initView and detached in onDestroy, where the timer is also cancelled.
 */
package com.dorromex.dongdongshop.ui.login.register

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
import kotlinx.android.synthetic.main.activity_login_register.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class RegisterActivity : BaseKActivity(), RegisterContract.View{

    /**
     * Created on first access, which is the attachView call in initView.
     */
    private val mPresenter : RegisterPresenter by lazy { RegisterPresenter(this) }

    /**
     * Assigned in initView, so callbacks and onDestroy must not run before initView has.
     */
    private lateinit var timer: CountDownTimer

    override fun layoutId() = R.layout.activity_login_register

    override fun initData() {
    }

    override fun initView() {
        mPresenter.attachView(this)

        view_back.setOnClickListener { finish() }
        tv_toolbar_title.visibility = View.GONE
        view_toolbar_line.visibility = View.GONE

        // 60000 ms in 1000 ms ticks; integer division truncates, so the label counts down as 59s,
        // 58s and so on.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_get_code.text = "${millisUntilFinished / 1000}s"
                tv_get_code.textColor = ContextCompat.getColor(App.context, R.color.color_99)
            }

            override fun onFinish() {
                tv_get_code.text = "重新获取"
                tv_get_code.textColor = ContextCompat.getColor(App.context, R.color.color_99)
                // Undoes the disabling done in getSmsCodeSuccess, so a new code can be requested.
                tv_get_code.isClickable = true
                tv_get_code.isFocusable = true
            }
        }

        tv_get_code.setOnClickListener {
            mPresenter.getSmsCode(et_phone.text.toString().trim())
        }

        btn_register.setOnClickListener {
            mPresenter.register(et_phone.text.toString().trim(),
                                et_code.text.toString().trim(),
                                et_password1.text.toString().trim(),
                                et_password2.text.toString().trim(),
                                et_invitation.text.toString().trim())
        }

        tv_agreement.setOnClickListener { startActivity<AgreementActivity>() }
    }

    override fun getSmsCodeSuccess() {
        ToastUtils.showShort("验证码发送成功")
        // Blocks repeat requests while the countdown runs.
        tv_get_code.isClickable = false
        tv_get_code.isFocusable = false
        timer.start()
    }

    override fun getSmsCodeError() {
        timer.cancel()
    }

    override fun registerSuccess() {
        ToastUtils.showShort("注册成功")
        EventBus.getDefault().post(Event(EventCode.LOGIN_HOME_CODE))
        EventBus.getDefault().post(Event(EventCode.LOGIN_HOME_JPUSH_CODE))
        startActivity<MainActivity>("type" to "0")
        finish()
    }

    override fun registerError() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // Stops further ticks from writing to views of a destroyed activity.
        timer.cancel()
    }
}
