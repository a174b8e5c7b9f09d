/*
 * Declares how the application screen and its presenter talk: the presenter loads pages and sends
 * decisions, and the view receives rows and decision success.
 */
package com.dorromex.dongdongshop.ui.association.associationappeal

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface AppealAssociationContract {
    interface View : IBaseView {
        fun getDataListSuccess(list: List<AppealBean>)
        fun checkClubUserSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(club_id: String, page: Int)
        fun checkClubUser(user_id: String, club_id:String,type:String)
    }
}
