/*
 * Declares the leader-transfer screen's contract: the presenter loads club info and transfers the
 * role to a user id, and the view receives each success.
 */
package com.dorromex.dongdongshop.ui.association.associationdetail.makeover

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.association.AssociationBean

interface MakeOverContract {
    interface View : IBaseView {
        fun makeClubSuccess()

        fun clubInfoSuccess(bean: AssociationBean)
    }

    interface Presenter : IPresenter<View> {
        fun makeClub(user_id: String)

        fun clubInfo(id: String)
    }
}
