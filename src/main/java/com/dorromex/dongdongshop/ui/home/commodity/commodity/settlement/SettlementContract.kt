/*
 * Links a settlement screen's view callbacks to the presenter requests that feed them.
 * getBuyGoodsData loads the order summary, getDelivery loads a delivery result for a receiver, and
 * the three submitItemOrder variants place the order, each answering through the view method with
 * the same name. getBuyGoodsDataError and submitItemOrderFinish are the paths taken when a load or
 * a submit ends without a result.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface SettlementContract {
    interface View : IBaseView {
        fun getDelivery(delivery: SettlementBean.Delivery)
        fun getBuyGoodsData(settlementBean: SettlementBean)
        fun submitItemOrder1(bean: String)
        fun submitItemOrder2(wechatBean: WechatBean)
        fun getBuyGoodsDataError()
        fun submitItemOrderFinish()
        /**
         * Receives the list-shaped submit response. The presenter sends this submit the same
         * parameters as submitItemOrder2 but decodes its data as a list of strings.
         */
        fun submitItemOrder3(bean: List<String>)

    }


    interface Presenter : IPresenter<SettlementContract.View> {
        fun getDelivery(receiverId: String, itemId: String, number: String, totalPrice: String)

        fun getBuyGoodsData(
            itemId: String,
            number: String,
            itemSpec: String,
            spec: String, thumb: String, o_type: String, order_id: String
        )

        fun submitItemOrder1(
            itemId: String,
            number: String,
            itemSpec: String,
            spec: String,
            isUseScore: String,
            receiverId: String,
            couponId: String, thumb: String, o_type: String, order_id: String
        )

        fun submitItemOrder2(
            itemId: String,
            number: String,
            itemSpec: String,
            spec: String,
            isUseScore: String,
            receiverId: String,
            couponId: String, thumb: String, o_type: String, order_id: String)
        fun submitItemOrder3(
            itemId: String,
            number: String,
            itemSpec: String,
            spec: String,
            isUseScore: String,
            receiverId: String,
            couponId: String, thumb: String, o_type: String, order_id: String)
    }
}
