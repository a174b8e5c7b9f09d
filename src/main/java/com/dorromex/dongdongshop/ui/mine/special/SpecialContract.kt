/*
 * Pairs the brand-special list screen with its presenter: one load call, answered by a success
 * list or an error.
 */
package com.dorromex.dongdongshop.ui.mine.special

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface SpecialContract {

    interface View : IBaseView {
        fun getDataListSuccess(list: List<SpecialBean>)
        fun getDataListError()
    }

    interface Presenter : IPresenter<View> {
        fun getDataList()
    }
}
