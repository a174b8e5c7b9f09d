/*
 * Defines the phone-binding MVP pair: the presenter requests an SMS code and submits the bind, and
 * the view hears of each success.
 */
package com.dorromex.dongdongshop.ui.login.buildphone

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.login.UserBean

interface BuildPhoneContract {
    interface View : IBaseView {
        fun getSmsCodeSuccess()

        fun saveDataSuccess(bean: UserBean)
    }

    interface Presenter : IPresenter<View> {
        fun getSmsCode(phone: String)

        fun saveData(mobile:String,code:String,nickname:String,head_pic:String,open_id:String)
    }
}
