/*
 * Pairs the bind-phone view, which gets two success callbacks, with a presenter that requests an
 * SMS code and submits the bind.
 */
package com.dorromex.dongdongshop.ui.mine.setup.addmoblie

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface AddMobileContract {
    interface View : IBaseView {
        fun getSmsCodeSuccess()

        fun saveDataSuccess()
    }

    interface Presenter : IPresenter<View> {
        //获取验证码
        fun getSmsCode(phone: String)
        //保存数据
        fun saveData(mobile: String,code : String)
    }
}
