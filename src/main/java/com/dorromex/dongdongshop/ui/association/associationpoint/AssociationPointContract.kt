/*
 * Pairs a presenter that requests one page of a club's points goods with a view that receives
 * either the parsed bean or a bare error signal.
 */
package com.dorromex.dongdongshop.ui.association.associationpoint

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface AssociationPointContract {
    interface Presenter: IPresenter<View> {
        fun getDataList(club_id: String,page : Int)
    }
    interface View: IBaseView {
        fun getDataListSuccess(associationPointBean: AssociationPointBean)
        fun getDataListError()

    }
}
