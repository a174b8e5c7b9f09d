/*
 * Binds a phone number to the logged-in account. The activity passes the typed number and code to
 * AddMobilePresenter, which checks them and sends the requests. The presenter then calls
 * getSmsCodeSuccess or saveDataSuccess back on this view. After a successful bind, the stored user
 * is updated locally and an event asks the settings screen to refresh.
 */
package com.dorromex.dongdongshop.ui.mine.setup.addmoblie

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.dorromex.dongdongshop.widget.helper.SendCodeTextTimerHelper

import kotlinx.android.synthetic.main.activity_add_mobile.*

import org.greenrobot.eventbus.EventBus

class AddMobileActivity : BaseKActivity(),AddMobileContract.View {

    override fun layoutId(): Int {
        return R.layout.activity_add_mobile
    }

    private val mPresenter: AddMobilePresenter by lazy {
        AddMobilePresenter(this)
    }


    override fun initView() {

        // The presenter is attached before the click listeners are set, so every callback it makes
        // has a view to report to.
        mPresenter.attachView(this)

        view_back.setOnClickListener {
            finish()
        }

        tv_toolbar_title.text = "绑定手机号"

        btn_get_code.setOnClickListener {
            mPresenter.getSmsCode(et_new_phone.text.toString())
        }

        ll_save.setOnClickListener {
            mPresenter.saveData(et_new_phone.text.toString(),et_code.text.toString())
        }

    }

    override fun initData() {

    }

    override fun getSmsCodeSuccess() {

        ToastUtils.showShort("验证码发送成功")
        // Once the server accepts the request, the get-code button runs a 60-second countdown.
        SendCodeTextTimerHelper.with(this).startTimer("changeMobile", btn_get_code, 60)
    }

    override fun saveDataSuccess() {

        ToastUtils.showShort("绑定成功")
        var user = LoginUtils.getUser()
        // Marks the cached user as bound with "1" and copies in the number that was entered, then
        // saves the user back through LoginUtils.
        user!!.mobileBindStatus = "1"
        user.mobile = et_new_phone.text.toString()
        LoginUtils.saveUser(user)
        EventBus.getDefault().post(Event(EventCode.REFRESH_SETUP_CODE))
        finish()
    }

}
