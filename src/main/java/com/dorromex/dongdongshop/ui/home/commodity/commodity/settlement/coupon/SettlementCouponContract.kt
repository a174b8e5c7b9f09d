/*
 * Pairs the coupon screen with its presenter. The presenter fetches coupons for a total price and
 * answers through getDataList with the list, or through getDataListError.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.coupon

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

/**
 * Describe: ＝＝ 优惠卷契约类 ＝＝
 */
interface SettlementCouponContract {

    interface View : IBaseView {
        fun getDataList(list: MutableList<SettlementCouponBean>)
        fun getDataListError()
    }

    interface Presenter : IPresenter<View> {

        fun getDataList(totalPrice: String, isShow: Boolean)
    }

}
