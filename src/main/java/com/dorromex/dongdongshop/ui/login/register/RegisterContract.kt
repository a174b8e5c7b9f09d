/*
 * Pairs screen and presenter: the view calls getSmsCode or register, and the presenter answers
 * through the matching success or error method.
 */
package com.dorromex.dongdongshop.ui.login.register

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface RegisterContract {
    interface View : IBaseView {
        fun getSmsCodeSuccess()
        fun getSmsCodeError()
        fun registerSuccess()
        fun registerError()
    }

    interface Presenter : IPresenter<View> {
        fun getSmsCode(phone: String)
        fun register(phone: String, code: String, password1: String, password2: String, inviteCode: String)
    }
}
