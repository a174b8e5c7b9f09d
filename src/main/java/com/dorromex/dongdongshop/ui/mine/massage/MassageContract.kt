/*
 * Pairs the requests the activity makes with the callbacks it implements. getDataList(page)
 * answers through getDataList(list) or getDataListError, and removePushTotal answers through
 * removePushTotalSuccess.
 */
package com.dorromex.dongdongshop.ui.mine.massage

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface MassageContract {
    interface View : IBaseView {
        fun getDataList(list: MutableList<MassageBean>)

        fun getDataListError()

        fun removePushTotalSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(page: Int)

        fun removePushTotal();
    }
}
