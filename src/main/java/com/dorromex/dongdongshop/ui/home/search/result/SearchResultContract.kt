/*
 * Links the result screen and its presenter. The presenter fetches one page by keyword, category
 * id and 1-based page number, then calls back success or failure.
 */
package com.dorromex.dongdongshop.ui.home.search.result

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface SearchResultContract {
    interface View : IBaseView {
        fun getDataList(list: MutableList<SearchResultBean>)
        fun getDataListError()
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(keyword: String, cat_id: String, page: Int, isShow: Boolean)
    }
}
