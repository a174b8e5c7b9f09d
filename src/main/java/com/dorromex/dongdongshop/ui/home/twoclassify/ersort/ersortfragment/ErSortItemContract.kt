/*
 * Pairs the category item list with its presenter. The presenter's getDataList takes a keyword, a
 * category id, a page number and a flag, then answers through the view's getDataList or
 * getDataListError.
 */
package com.dorromex.dongdongshop.ui.home.twoclassify.ersort.ersortfragment

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean

class ErSortItemContract {
    interface View : IBaseView {
        fun getDataList(list: List<SearchResultBean>)
        fun getDataListError()
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(
            keyword: String,
            cat_id: String,
            page: Int,
            isShow: Boolean
        )
    }
}
