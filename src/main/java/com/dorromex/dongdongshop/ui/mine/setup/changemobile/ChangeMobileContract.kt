/*
 * Pairs the change-phone view, which gets two success callbacks, with a presenter that requests a
 * code and submits the new number, the old number and the code.
 */
package com.dorromex.dongdongshop.ui.mine.setup.changemobile

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface ChangeMobileContract {
    interface View : IBaseView {
        fun getSmsCodeSuccess()

        fun saveDataSuccess()
    }

    interface Presenter : IPresenter<View> {
        //获取验证码
        fun getSmsCode(phone: String)
        //保存数据
        fun saveData(mobile: String,old_mobile: String,code : String)
    }
}
