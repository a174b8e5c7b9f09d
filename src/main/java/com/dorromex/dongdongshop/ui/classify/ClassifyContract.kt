/*
 * Pairs the category screen's view callbacks with its presenter requests. A presenter getDataList
 * call ends in the view's getDataList or getDataListError, and getPushTotalNum ends in
 * getPushTotalNumSuccess.
 */
package com.dorromex.dongdongshop.ui.classify

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.mine.massage.MassageNumBean

interface ClassifyContract {
    interface View : IBaseView {
        fun getDataList(list: ArrayList<ClassifyBean>)
        fun getDataListError()
        fun getPushTotalNumSuccess(messageNumBean: MassageNumBean)
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(isShow: Boolean)
        fun getPushTotalNum()
    }
}
