/*
 * Defines the refund-list screen's two sides. The presenter loads the list by p and sends cancel,
 * delete and shipping-info requests. The view gets one success callback for each request, plus a
 * failure callback for list loading only.
 */
package com.dorromex.dongdongshop.ui.mine.order

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface OrderRefundContract {
    interface View : IBaseView {
        fun getDataList(list: List<OrderRefundBean>)

        fun getDataListError()
        fun cancelRefundSuccess()

        /**
         * 删除售后
         */
        fun delRefundSuccess()

        fun expressNumSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(p: Int)
        fun cancelRefund(refund_id: String)
        fun delRefund(refund_id: String)
        fun expressNum(sn: String,  express_name:String,  invoice_no:String)
    }
}
