package com.dorromex.dongdongshop.ui.mine.order

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

/**
 * Order list contract: the view receives the order counts or an error notice.
 */
interface OrderAContract {
    interface View : IBaseView {
        fun getDataList(orderBean: OrderBean)
        fun getDataListError()
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(page: Int, type: String)
    }
}
