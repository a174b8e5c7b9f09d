/*
 * Links the history screen and its presenter: withdrawList(page) answers with one page through
 * onWithdrawListSuccess, or through getDataError on failure.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.history

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

class HistoryContract {
    interface View : IBaseView {
        fun onWithdrawListSuccess(list: List<HistoryBean>)
        fun getDataError()

    }

    interface Presenter : IPresenter<View> {
        fun withdrawList(page: Int)

    }
}
