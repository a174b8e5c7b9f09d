/*
 * Declares the view callbacks and presenter requests for phone-number login with an SMS code, so
 * the activity and presenter talk only through interfaces.
 */
package com.dorromex.dongdongshop.ui.login.phone

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface PhoneContract {
    interface View : IBaseView {
        fun getSmsCodeSuccess()

        fun getSmsCodeError()

        fun loginSuccess()

        fun loginError()
    }

    interface Presenter : IPresenter<View> {
        fun getSmsCode(phone: String)

        fun login(phone: String, code: String)
    }
}
