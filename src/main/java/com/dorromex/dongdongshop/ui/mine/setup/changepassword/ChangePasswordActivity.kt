/*
 * Shows the screen for setting or changing the account password, and the "type" intent extra picks
 * which one: 0 sets a password and any other value changes it. Both buttons read the shown phone
 * number and the form fields and pass them to the presenter. The presenter then calls back
 * getSmsCodeSuccess or modifyPassword. On success the stored user is marked as having a password,
 * a refresh event is posted, and the screen closes. The presenter is attached in initView and
 * detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.mine.setup.changepassword

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.dorromex.dongdongshop.widget.helper.SendCodeTextTimerHelper
import kotlinx.android.synthetic.main.activity_change_password.*

import org.greenrobot.eventbus.EventBus

/**
 * 功能：手机号密码页（设置密码、修改密码）
 */
class ChangePasswordActivity:BaseKActivity(), PasswordContract.View {

    /**
     * Created lazily on first use in initView, with this activity as its context.
     */
    private val mPresenter: PasswordPresenter by lazy { PasswordPresenter(this@ChangePasswordActivity) }


    override fun layoutId(): Int = R.layout.activity_change_password

    override fun initData() {}

    override fun initView() {
        mPresenter.attachView(this)

        //返回
        view_back.setOnClickListener { finish() }

        // The number comes from the stored user, not from typing, so a missing user leaves the
        // label empty and the presenter rejects it.
        tv_phone.text = LoginUtils.getUser()?.mobile

        //0：设置密码
        //其他：修改密码
        if (intent.getIntExtra("type",0) == 0){
            tv_toolbar_title.text = "设置密码"
            et_password1.setHint("请输入密码")
            et_password2.setHint("请确认密码")
        }else{
            tv_toolbar_title.text = "修改密码"
            et_password1.setHint("请输入新密码")
            et_password2.setHint("请确认新密码")
        }

        //获取验证码
        btn_get_code.setOnClickListener {
            // The phone is read back from the label text.
            mPresenter.getSmsCode(tv_phone.text.toString().trim())
        }

        //确定
        ll_save.setOnClickListener {
            mPresenter.modifyPassword(tv_phone.text.toString().trim(),et_code.text.toString().trim(),
                    et_password1.text.toString().trim(),et_password2.text.toString().trim())
        }
    }

    override fun getSmsCodeSuccess() {
        ToastUtils.showShort("验证码发送成功")

        // Starts a 60-unit countdown on the send button, keyed by the name string.
        SendCodeTextTimerHelper.with(this@ChangePasswordActivity).startTimer("ChangePasswordActivity",btn_get_code,60)
    }

    override fun getSmsCodeError() {
        ToastUtils.showShort("发送失败")
    }

    override fun modifyPassword() {
        // Uses the same "type" check as initView so the toast matches the title.
        if (intent.getIntExtra("type",0) == 0){
            ToastUtils.showShort("设置密码成功")
        }else{
            ToastUtils.showShort("修改密码成功")
        }

        // Updates the cached user so later reads of LoginUtils see that a password exists.
        val user = LoginUtils.getUser()!!
        user.passwordSetStatus = "1"
        LoginUtils.saveUser(user)

        EventBus.getDefault().post(Event(EventCode.REFRESH_SETUP_CODE))

        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with attachView in initView.
        mPresenter.detachView()
    }
}
