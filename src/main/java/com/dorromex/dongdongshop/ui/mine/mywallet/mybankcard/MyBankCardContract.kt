/*
 * Defines the bank-card screen's two roles: the presenter loads the card list or deletes a card by
 * account id, and the view receives the list or the server's deletion message.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.mybankcard

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.WithdrawBean

class MyBankCardContract {

    interface Presenter : IPresenter<View>{
        fun my_bank_list()
        fun delBank(account_id: String)
    }

    interface View : IBaseView {
        fun onMy_bank_listSuccess(list: List<WithdrawBean>)
        fun onDelBankSuccess(info: String)
    }

}
