/*
 * Defines both sides of the VIP screen's presenter pattern. The View receives the membership
 * status, the activation message, benefit entries, product pages and load errors, and the
 * Presenter exposes the matching requests.
 */
package com.dorromex.dongdongshop.ui.mine.myvip

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean

interface MyVipContract {
    interface View : IBaseView {


        fun onIsVip(bean: VipBean)
        fun onActVip(info: String)
        fun onGetVipStr(list: List<VipStrBean>)
        fun onGetDataList(list: List<SearchResultBean>)
        fun getDataError()
    }

    interface Presenter : IPresenter<View> {
        fun isVip()
        fun actVip(invite_code: String)
        fun getVipStr()
        fun getDataList(page: Int)
    }
}
