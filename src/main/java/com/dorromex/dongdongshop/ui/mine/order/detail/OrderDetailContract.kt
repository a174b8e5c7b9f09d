/*
 * Defines the view and presenter pair for the order detail screen. Each presenter call takes an
 * order id, and each has a matching View callback. In OrderDetailPresenter, only loading the
 * detail also reports failure, through getDataListError.
 */
package com.dorromex.dongdongshop.ui.mine.order.detail

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface OrderDetailContract {
    interface View :IBaseView{
        fun getDataList(orderDetailBean: OrderDetailBean)
        fun getDataListError()
        fun confirmOrderSuccess()
        fun delOrderSuccess()
        fun cancelOrderSuccess()
        fun remindDeliverySuccess()
    }
    interface  Presenter:IPresenter<View>{
        fun getDataList(order_id:String)
        fun confirmOrder(order_id: String)
        fun delOrder(order_id: String)
        fun cancelOrder(order_id: String)
        fun remindDelivery(order_id: String)
    }
}
