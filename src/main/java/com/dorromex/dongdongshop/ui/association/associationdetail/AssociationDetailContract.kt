/*
 * Pairs each Presenter request for the club detail screen with a View callback named after it plus
 * Success, which the presenter calls once that request succeeds; getAppealList's reply carries a
 * UserCountBean.
 */
package com.dorromex.dongdongshop.ui.association.associationdetail

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.association.AssociationBean
import com.dorromex.dongdongshop.ui.mine.myinfo.MyInfoBean

interface AssociationDetailContract  {
    interface View : IBaseView {
        fun clubInfoSuccess(bean: AssociationBean)
        fun addEditClubSuccess()
        fun delClubSuccess()
        fun delClubUserSuccess()
        fun exClubUserSuccess()
        fun setUserHeadPicSuccess(infoBean : MyInfoBean)
        fun getAppealListSuccess(userCountBean: UserCountBean)
    }

    interface Presenter : IPresenter<View> {
        fun clubInfo(id: String)
        /**
         * type picks which single field goes with id: 0 sends club_name, 1 sends head_pic.
         */
        fun addEditClub(type: Int, club_name: String, head_pic: String,id :String)
        fun delClub()
        fun delClubUser()

        fun exClubUser(club_id: String, user_id: String)
        fun setUserHeadPic(path: String)

        fun getAppealList(club_id: String)
    }

}
