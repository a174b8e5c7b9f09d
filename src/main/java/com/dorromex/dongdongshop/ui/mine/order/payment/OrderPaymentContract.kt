/*
 * Defines the link between the payment screen and its presenter: the presenter starts full or
 * price-difference payments, and the view receives an Alipay order string or WeChat request
 * fields.
 */
package com.dorromex.dongdongshop.ui.mine.order.payment

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.WechatBean

interface OrderPaymentContract {
    interface View : IBaseView {
        fun orderPaySuccess1(orderBean: String)
        fun orderPaySuccess2(orderBean: WechatBean)
    }

    interface Presenter : IPresenter<View> {
        fun orderPay(order_id: String, payment_type: String)
        fun orderPay2(order_id: String, payment_type: String)
    }
}
