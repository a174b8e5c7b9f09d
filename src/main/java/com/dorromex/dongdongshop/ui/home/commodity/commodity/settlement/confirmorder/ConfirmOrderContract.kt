/*
 * Declares both sides of the confirm-order screen. The Presenter sends the order-data,
 * delivery-fee and three payment requests. The View gets one callback for each successful result,
 * plus the error and finish callbacks that the presenter calls when a request fails.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.confirmorder

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.WechatBean

interface ConfirmOrderContract {

    interface View : IBaseView {

        //获取确认订单数据成功
        fun onConfrimOrderSuccess(bean: ConfirmOrderBean)
        //获取确认订单数据失败
        fun getBuyGoodsDataError()
        //获取运费成功
        fun getDeliverySuccess(bean: DeliveryBean)

        /**
         * Gets the list data returned by the cart payment request when it is made through
         * orderPayByBlance.
         */
        fun orderPayByBlanceSuccess(list: List<String>)

        fun orderPayByAliPaySuccess(msg:String)

        fun orderPayByWechatSuccess(wechatBean: WechatBean)

        /**
         * The presenter calls this only when one of the three payment requests fails, never on
         * success.
         */
        fun submitItemOrderFinish()

    }

    interface Presenter : IPresenter<View> {
        fun confirmOrder(ids: String)
        fun getDelivery(receiver_id: String, cart_ids: String, total_price: String)
        /**
         * All three pay methods post the same five fields to the same endpoint. payment_type is
         * passed through unchanged, and only the type the response data is parsed into differs.
         */
        fun orderPayByBlance(cart_ids:String,is_use_score:String,coupon_id: String,
                             payment_type:String,address_id:String)
        fun orderPayByAliPay(cart_ids:String,is_use_score:String,coupon_id: String,
                             payment_type:String,address_id:String)
        fun orderPayByWechat(cart_ids:String,is_use_score:String,coupon_id: String,
                             payment_type:String,address_id:String)

    }
}
