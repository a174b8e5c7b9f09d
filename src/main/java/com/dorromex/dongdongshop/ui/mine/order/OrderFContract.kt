/*
 * Links the order screen and its presenter: getDataList loads a page for a type, the other
 * requests act on one order id, and each answers through a matching View callback; only the list
 * load has an error callback.
 */
package com.dorromex.dongdongshop.ui.mine.order

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface OrderFContract {
    interface Presenter : IPresenter<View> {
        fun getDataList(page: Int, type: String)

        fun confirmOrder(order_id: String)

        fun delOrder(order_id: String)

        fun remindDelivery(order_id: String)

        fun cancelOrder(order_id: String)

    }

    interface View : IBaseView {

        fun getDataList(orderBean: OrderBean)

        fun getDataListError()

        fun confirmOrderSuccess()

        fun remindDeliverySuccess()

        fun delOrderSuccess()

        fun cancelOrderSuccess()
    }
}
