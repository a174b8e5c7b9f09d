/*
 * Declares the brand item list screen's two sides: the presenter loads items for a brand id, and
 * the view gets the list or a bare error signal.
 */
package com.dorromex.dongdongshop.ui.mine.special.detail

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean

/**
 * Description :<br>
 * 品牌专场（商品列表）
 */
interface SpecialDetailContract {
    interface View : IBaseView {
        fun getDataListSuccess(list: List<SearchResultBean>)
        fun getDataListError()
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(brand_id: String)
    }
}
