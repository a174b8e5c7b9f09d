/*
 * Changes the phone number bound to the account. The screen shows the current number from the
 * stored user, lets the user request a code for a new number, and submits the change through
 * ChangeMobilePresenter, which calls back on success. After a successful change, the cached user
 * gets the new number and the screen closes.
 */
package com.dorromex.dongdongshop.ui.mine.setup.changemobile

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.dorromex.dongdongshop.widget.helper.SendCodeTextTimerHelper

import kotlinx.android.synthetic.main.activity_change_mobile.*

class ChangeMobileActivity : BaseKActivity(),ChangeMobileContract.View {

    override fun layoutId(): Int {
        return R.layout.activity_change_mobile
    }

    private val mPresenter: ChangeMobilePresenter by lazy {
        ChangeMobilePresenter(this)
    }


    override fun initView() {

        mPresenter.attachView(this)

        view_back.setOnClickListener {
            finish()
        }

        tv_toolbar_title.text = "修改绑定的手机号"
        // The old number comes from the cached user and shows blank when no user is stored.
        // saveData later reads it back from this TextView.
        tv_old_phone.text = LoginUtils.getUser()?.mobile

        btn_get_code.setOnClickListener {
            mPresenter.getSmsCode(et_new_phone.text.toString())
        }

        ll_save.setOnClickListener {
            mPresenter.saveData(et_new_phone.text.toString(),tv_old_phone.text.toString(),et_code.text.toString())
        }

    }

    override fun initData() {

    }

    override fun getSmsCodeSuccess() {

        ToastUtils.showShort("验证码发送成功")
        SendCodeTextTimerHelper.with(this).startTimer("changeMobile", btn_get_code, 60)
    }

    override fun saveDataSuccess() {

        ToastUtils.showShort("修改成功")
        var user = LoginUtils.getUser()
        user!!.mobile = et_new_phone.text.toString()
        LoginUtils.saveUser(user)
        finish()
    }

}
