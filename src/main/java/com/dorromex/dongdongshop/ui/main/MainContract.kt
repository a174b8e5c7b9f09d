/*
 * Declares the main screen's contract: the view receives coupon results, the presenter fetches
 * user info and coupons.
 */
package com.dorromex.dongdongshop.ui.main

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface MainContract{
    interface View: IBaseView {
        fun getCouponSuccess(msg:String)
    }
    interface Presenter: IPresenter<View> {
        fun getUserInfo()
        fun getCoupon()
    }

}
