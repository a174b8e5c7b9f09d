/*
 * Contract for the claim screen: the presenter loads the list and claims coupons by id, and the
 * view receives lists, failures and claim success.
 */
package com.dorromex.dongdongshop.ui.mine.mycoupon.receive

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface ReceiveContract {
    interface View:IBaseView{
        fun getDataList(list: List<ReceiveBean>)
        fun getDataListError()
        fun getCouponSuccess()
    }
    interface Presenter:IPresenter<View>{
        fun getDataList()
        fun getCoupon(coupon_id:String)
    }
}
