/*
 * Pairs the login view and presenter: the presenter runs password or openid login, and the view
 * gets success, error or third-party results.
 */
package com.dorromex.dongdongshop.ui.login.account

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface AccountLoginContract {
    interface View : IBaseView {
        fun loginSuccess()
        fun loginError()
        fun threeloginSuccess(bean:ThreeLoginBean)
    }

    interface Presenter : IPresenter<View> {
        fun login(phone: String, password: String)
        fun threelogin(openid: String)
    }
}
