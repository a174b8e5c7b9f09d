/*
 * Pairs the withdraw screen's view callbacks with its presenter requests: my_bank_list answers
 * through one of two list callbacks chosen by type, and withdraw answers with the server's info
 * text.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.withdraw

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

class WithdrawContract{
    interface View:IBaseView{

        fun onMy_bank_listSuccess(list: List<WithdrawBean>)

        fun onWithdrawSuccess(info: String)

        fun onMy_bank_listSuccess2(list: List<WithdrawBean>)
    }
    interface Presenter:IPresenter<View>{

        fun withdraw(account_id: String, amount: String)

        fun my_bank_list(type: String)
    }
}
