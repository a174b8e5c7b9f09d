/*
 * Pairs the ranking screen with its presenter: the presenter's paged, typed list request and
 * club-user request answer through the view's callbacks.
 */
package com.dorromex.dongdongshop.ui.association.ranking

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface RankingContract {
    //创建契约类
    interface View : IBaseView {
        fun getDataList(list:List<RankingBean>)
        fun getDataListError()
        fun getClubUserSuccess()
    }
    interface Presenter : IPresenter<View> {
        fun getDataList(type:Int,page : String)
        fun getClubUser(club_id: String)
    }
}
