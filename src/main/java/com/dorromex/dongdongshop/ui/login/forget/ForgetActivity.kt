/*
 * Runs the forgot-password screen: it trims the field text, hands it to the presenter, and updates
 * the screen from the presenter's callbacks. After the presenter reports that a code was sent, the
 * get-code label is locked and a 60-second countdown runs, and onFinish unlocks it. initView
 * creates the timer, so it must run before any callback that uses it.
 */
package com.dorromex.dongdongshop.ui.login.forget

import android.os.CountDownTimer
import android.support.v4.content.ContextCompat

import com.dorromex.dongdongshop.App
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import kotlinx.android.synthetic.main.activity_login_forget.*

class ForgetActivity : BaseKActivity(), ForgetContract.View{
    // Created on first use with this activity as its context, then bound to it as the view through
    // attachView.
    private val mPresenter by lazy { ForgetPresenter(this) }
    private lateinit var timer: CountDownTimer

    override fun initView() {
        mPresenter.attachView(this)
        //返回
        view_back.setOnClickListener {
            finish()
        }
        //设置标题
        tv_toolbar_title.text = "忘记密码"
        timer = object : CountDownTimer(
                60000, // 总时间 为60秒
                1000 // 间隔时间为1秒
        ) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the leftover milliseconds, so 42500 ms remaining shows as
                // 42s, greyed out while the countdown runs.
                tv_get_code.text = "${millisUntilFinished / 1000}s"
                tv_get_code.setTextColor(ContextCompat.getColor(App.context, R.color.color_99))
            }

            override fun onFinish() {
                tv_get_code.text = "重新获取"
                tv_get_code.setTextColor(ContextCompat.getColor(App.context, R.color.color_main))
                //设置可点击状态
                tv_get_code.isClickable = true
                tv_get_code.isFocusable = true
            }
        }
        //获取验证码
        tv_get_code.setOnClickListener {
            mPresenter.getSmsCode(et_phone.text.toString().trim())
        }
        //保存
        btn_save.setOnClickListener {
            mPresenter.save(
                    et_phone.text.toString().trim(),
                    et_code.text.toString().trim(),
                    et_password1.text.toString().trim(),
                    et_password2.text.toString().trim()
            )
        }
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_login_forget
    }

    override fun getSmsCodeSuccess() {
        ToastUtils.showShort("验证码发送成功")
        //设置不可点击状态
        tv_get_code.isClickable = false
        tv_get_code.isFocusable = false
        timer.start()
    }

    override fun getSmsCodeError() {
        // Stops a countdown if one is running and leaves clickability as it is, since only a
        // successful send locks the label.
        timer.cancel()
    }

    override fun saveSuccess() {
        ToastUtils.showShort("密码修改成功")
        finish()
    }

    override fun saveError() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no later tick writes to the label after the activity is
        // destroyed.
        mPresenter.detachView()
        timer.cancel()
    }
}
