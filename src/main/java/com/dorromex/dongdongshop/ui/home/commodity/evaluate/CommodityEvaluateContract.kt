/*
 * Pairs a view and a presenter for loading one item's evaluations page by page, each request
 * ending in either a record list or an error callback.
 */
package com.dorromex.dongdongshop.ui.home.commodity.evaluate

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface CommodityEvaluateContract {

    interface View : IBaseView {
        fun getDataList(list: List<CommodityEvaluateBean>)
        fun getDataError()
    }

    interface Presenter : IPresenter<View> {
        /**
         * The page number and item id are the request's only inputs.
         */
        fun getDataList(page: Int,item_id:String)
    }
    
}
