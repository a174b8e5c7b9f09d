/*
 * Pairs the points-detail screen with its presenter: the presenter fetches one page for a club and
 * reports back through the view's success or error callback.
 */
package com.dorromex.dongdongshop.ui.association.associationpoint.pointdetail

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface AssociationPointDetailContarct {
    interface View : IBaseView{
        fun getDataListSuccess(list:List<PointDetailBean>)
        fun getDataListError()
    }
    interface Presenter : IPresenter<View>{
        fun getDataList(page:Int,club_id:String)
    }
}
