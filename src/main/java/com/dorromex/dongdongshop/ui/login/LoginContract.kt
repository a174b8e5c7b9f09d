/*
 * Pairs the login screen's success and error callbacks with a presenter that performs one
 * third-party login request.
 */
package com.dorromex.dongdongshop.ui.login

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface LoginContract {
    interface View : IBaseView {
        fun loginSuccess()
        fun loginError()
    }

    interface Presenter : IPresenter<View> {
        fun login(openid: String, nickname: String, head_pic: String, sex: String)
    }
}
