/*
 * Pairs the bill screen's view and presenter. The presenter's getDataList answers through either
 * onGetDataList with one page of records or getDataError.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.bill

import com.dorromex.dongdongshop.base.BaseBean
import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface BillContract {

    interface View: IBaseView{

        fun onGetDataList(list: ArrayList<BaseBean>)

        fun getDataError()
    }

    interface Presenter: IPresenter<View>{

        fun getDataList(page: Int, isShow: Boolean)
    }
}
