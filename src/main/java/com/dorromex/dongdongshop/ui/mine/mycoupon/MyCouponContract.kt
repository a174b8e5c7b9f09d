/*
 * Pairs the coupon list view and presenter: the presenter fetches one page of a given type, and
 * the view receives the rows or an error.
 */
package com.dorromex.dongdongshop.ui.mine.mycoupon

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface MyCouponContract {
    interface View : IBaseView {
        fun getDataList(list: List<CouponBean>)

        fun getDataListError()
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(type: Int, page: Int, isShow: Boolean)
    }
}
