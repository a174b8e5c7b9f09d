/*
 * Pairs a presenter that requests logistics for an order id with a view that receives either the
 * parsed LogisticsBean or an error callback.
 */
package com.dorromex.dongdongshop.ui.mine.order.logistics

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface LogisticsContract {
    interface Presenter: IPresenter<View> {
        fun getDataList(order_id:String)
    }

    interface View: IBaseView {
        fun getDataList(logisticsBean: LogisticsBean)
        fun getDataListError()
    }
}
