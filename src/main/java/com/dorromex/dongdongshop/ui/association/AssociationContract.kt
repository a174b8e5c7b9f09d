/*
 * Pairs a view with a presenter for the club screen: each presenter request has a matching view
 * callback, which the presenter calls once the server answers successfully.
 */
package com.dorromex.dongdongshop.ui.association

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.mine.massage.MassageNumBean

interface AssociationContract {

    interface View: IBaseView {
        fun createClubSuccess()
        fun getClubInfoSuccess(bean:AssociationBean)
        fun getPushTotalNumSuccess(messageNumBean: MassageNumBean)
        fun codeInviteSuccess()
    }
    interface Preseter: IPresenter<View> {
        fun createClub()
        fun getClubInfo()
        fun getPushTotalNum()
        /**
         * The three strings are sent unchanged as form parameters, together with the login token.
         */
        fun codeInvite(club_id: String, user_id: String, share_code: String)
    }
}
