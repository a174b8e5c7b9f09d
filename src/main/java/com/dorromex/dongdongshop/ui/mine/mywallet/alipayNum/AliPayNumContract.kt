/*
 * Pairs the Alipay binding screen with its presenter: the presenter sends add and delete requests,
 * and the view receives the server message after either succeeds.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.alipayNum

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

class AliPayNumContract {

    interface View:IBaseView{
        fun onAddBankSuccess(info:String)
        fun onDelBankSuccess(info:String)
    }

    interface Presenter:IPresenter<View>{
        fun addBank(bankname:String,name:String,account:String);
        fun delBank(account_id:String);

    }
}
