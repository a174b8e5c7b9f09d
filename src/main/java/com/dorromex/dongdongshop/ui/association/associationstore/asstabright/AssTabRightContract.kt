/*
 * Pairs a presenter that loads a club's goods one page at a time with a view that receives either
 * the GoodsBean list or an error callback with no arguments.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.asstabright

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.association.associationstore.asstableft.GoodsBean

interface AssTabRightContract {
    interface Presenter : IPresenter<View> {
        fun getmineUserGoods(club_id: String, page: Int)
    }

    interface View : IBaseView {
        fun getDataListError()

        fun getmineUserGoodsSuccess(datalist: List<GoodsBean>)
    }
}
