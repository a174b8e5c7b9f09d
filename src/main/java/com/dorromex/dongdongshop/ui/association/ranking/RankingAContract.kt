/*
 * Pairs a club ranking view, which only hears that a point claim succeeded, with a presenter that
 * sends that claim.
 */
package com.dorromex.dongdongshop.ui.association.ranking

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface RankingAContract {
    interface View : IBaseView {
        fun getClubPointSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getClubPoint(club_id: String, sign: String)
    }
}
