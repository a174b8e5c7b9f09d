/*
 * Ties the center tab together: the presenter fetches one page of rows for a club_id, and the view
 * gets either onGetDataSuccess or getDataListError.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.asstabcenter

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface AssTabCenterContract {
    interface View : IBaseView {
        fun onGetDataSuccess(datalist: MutableList<AssTabCenterBean>)
        fun getDataListError()
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(club_id: String, page: Int)
    }
}
