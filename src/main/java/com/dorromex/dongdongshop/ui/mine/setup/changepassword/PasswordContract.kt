/*
 * Declares both sides of the password screen: the presenter takes a phone number or the full form,
 * and answers only through the view's callbacks.
 */
package com.dorromex.dongdongshop.ui.mine.setup.changepassword

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface PasswordContract {
    interface View: IBaseView{
        fun getSmsCodeSuccess()
        fun getSmsCodeError()
        /**
         * Called once the server reports success.
         */
        fun modifyPassword()
    }
    interface Presenter: IPresenter<View> {
        fun getSmsCode(phone: String)
        fun modifyPassword(mobile: String, code: String, password: String, repassword: String)
    }
}
