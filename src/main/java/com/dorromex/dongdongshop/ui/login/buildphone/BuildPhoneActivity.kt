/*
 * Binds a phone number to a third-party login: the caller supplies openid, nickname and avatar as
 * intent extras, the user requests an SMS code, then submits phone plus code. The presenter posts
 * both requests and calls back getSmsCodeSuccess or saveDataSuccess. On a successful bind the
 * returned token and user are stored, events go out on EventBus, and MainActivity opens before
 * this screen finishes.
 */
package com.dorromex.dongdongshop.ui.login.buildphone

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.login.UserBean
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.dorromex.dongdongshop.widget.helper.SendCodeTextTimerHelper
import kotlinx.android.synthetic.main.activity_build_phone.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class BuildPhoneActivity : BaseKActivity(), BuildPhoneContract.View{
    override fun getSmsCodeSuccess() {
        ToastUtils.showShort("验证码发送成功")
        // The timer runs on btn_get_code under the key "changeMobile" with 60 as its length,
        // starting only after the server accepts the request.
        SendCodeTextTimerHelper.with(this).startTimer("changeMobile",btn_get_code,60)
    }

    override fun saveDataSuccess(bean: UserBean) {
        ToastUtils.showShort("绑定成功")
        LoginUtils.saveToken(bean.token)
        LoginUtils.saveUser(bean)
        EventBus.getDefault().post(Event(EventCode.REFRESH_SETUP_CODE))
        // The LOGIN_HOME_COUPON_CODE event is posted only when the isYHQ extra was true.
        if (isYHQ){
            EventBus.getDefault().post(Event(EventCode.LOGIN_HOME_COUPON_CODE))
        }
        startActivity<MainActivity>("type" to "0")
        finish()
    }

    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_build_phone

    private val mPresenter by lazy { BuildPhonePresenter(this) }
    var isYHQ = false
    var openid = ""
    var nickname = ""
    var avatar = ""

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = ""
        openid = intent.getStringExtra("openid")
        nickname = intent.getStringExtra("nickname")
        avatar = intent.getStringExtra("avatar")
        isYHQ = intent.getBooleanExtra("isYHQ",false)
        btn_get_code.setOnClickListener {
            mPresenter.getSmsCode(et_new_phone.text.toString())
        }

        //设置保存绑定的按钮
        ll_save.setOnClickListener {
            mPresenter.saveData(et_new_phone.text.toString(),et_code.text.toString(),nickname,avatar,openid)
        }
    }
}
