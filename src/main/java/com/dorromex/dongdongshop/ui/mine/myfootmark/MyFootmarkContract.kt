/*
 * Defines the contract between the history screen and its presenter. The presenter's three
 * requests each report back through one matching View callback, and failures are reported only for
 * the list request.
 */
package com.dorromex.dongdongshop.ui.mine.myfootmark

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface MyFootmarkContract {
    interface View : IBaseView {
        fun onGetDataList(list: MutableList<FootmarkBean>)
        fun getDataError()
        fun removeBrowseSuccess()
        fun delBrowseSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(page: Int, isShow: Boolean)
        fun removeBrowse(id: String)
        fun delBrowse()
    }

}
