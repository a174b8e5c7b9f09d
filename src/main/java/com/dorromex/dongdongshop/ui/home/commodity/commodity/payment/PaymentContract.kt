/*
 * Contract between the payment screen and its presenter. The presenter loads a list, and the view
 * receives the SearchResultBean items or an error callback.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.payment

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean

interface PaymentContract {

    interface Presenter : IPresenter<View> {
        fun getDataList()
    }

    interface View : IBaseView {
        fun getDataList(list: List<SearchResultBean>)
        fun getDataError()
    }
}
