/*
 * Pairs the search screen's presenter requests with the view callbacks that receive their results:
 * getDataList delivers the history, and delSearchHistory ends in delSearchHistorySuccess.
 */
package com.dorromex.dongdongshop.ui.home.search

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface SearchContract {

    interface Presenter : IPresenter<View> {

        fun getDataList(isShow: Boolean)

        fun delSearchHistory()

    }

    interface View : IBaseView {

        fun getDataList(list: MutableList<String>)

        fun delSearchHistorySuccess()

    }
}
