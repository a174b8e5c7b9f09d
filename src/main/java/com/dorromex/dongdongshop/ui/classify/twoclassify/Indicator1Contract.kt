/*
 * Pairs a presenter that fetches a category's detail by cat_id with a view that receives the
 * parsed bean or an error callback.
 */
package com.dorromex.dongdongshop.ui.classify.twoclassify

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface Indicator1Contract {
    interface Presenter : IPresenter<View> {
        fun getDataList(cat_id: String,isShow:Boolean)
    }

    interface View : IBaseView {

            fun getDataList(bean: ClassifyDetailBean)
        fun getDataListError()

    }
}
