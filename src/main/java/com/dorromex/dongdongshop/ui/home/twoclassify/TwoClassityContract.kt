/*
 * Declares the calls the category screen makes on its presenter and the callbacks through which
 * results come back; TwoClassityActivity implements View.
 */
package com.dorromex.dongdongshop.ui.home.twoclassify

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.classify.twoclassify.ClassifyDetailBean
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean

interface TwoClassityContract{

    interface View : IBaseView{

        fun getClassifyDataList(bean: ClassifyDetailBean)

        fun getClassifyDataListError()

        fun getDataList(list: List<SearchResultBean>)

        fun getDataListError()

        fun onIndexGetCategorySuccess(bean: ClassifyDetailBean, id: String)
    }

    interface Presenter : IPresenter<View>{

        fun getClassifyDataList(catId : String)

        /**
         * page counts from 1, and TwoClassityActivity passes true for isShow on every call.
         */
        fun getDataList(catId: String,page : Int,isShow : Boolean)

        fun indexGetCategory(id: String)
    }
}
