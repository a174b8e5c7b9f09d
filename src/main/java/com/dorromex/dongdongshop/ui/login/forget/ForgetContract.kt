/*
 * Pairs the forgot-password screen with its presenter: each of the presenter's two requests
 * answers through a matching success or error callback on the view.
 */
package com.dorromex.dongdongshop.ui.login.forget

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface ForgetContract {
    interface View : IBaseView {
        fun getSmsCodeSuccess()
        fun getSmsCodeError()
        fun saveSuccess()
        fun saveError()
    }

    interface Presenter : IPresenter<View> {
        fun getSmsCode(phone: String)
        fun save(phone: String, code: String, password1: String, password2: String)
    }
}
