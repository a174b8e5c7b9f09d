/*
 * Pairs the bank-card screen's callbacks with the presenter requests that trigger them: addBank
 * leads to onAddBankSuccess, and bankList leads to onBankListSuccess.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.bankcard

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

class BankCardContract {

    interface View : IBaseView {
        fun onAddBankSuccess(info: String)
        fun onBankListSuccess(list: List<BankBean>)
    }

    interface Presenter : IPresenter<View> {
        fun addBank(bankname: String, name: String, account: String)
        fun bankList()
    }


}
