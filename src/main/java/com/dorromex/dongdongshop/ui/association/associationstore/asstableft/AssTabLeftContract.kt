/*
 * Pairs a view and a presenter for a club's goods tab: the presenter loads pages and claims one
 * item, and the view receives the page, a load error or claim success.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.asstableft

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface AssTabLeftContract {
    interface View : IBaseView {
        fun getDataListSuccess(datalist:List<GoodsBean>)
        fun getDataListError()
        fun getClubGoodsSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(club_id:String,page:Int)
        fun getClubGoods(club_id:String,goods_id:String,goods_image:String,goods_name:String,id:String)
    }
}
