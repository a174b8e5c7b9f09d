/*
 * Declares the donation MVP contract: the presenter takes the club id, amount text and payment
 * type, and the view gets an order string or a WechatBean.
 */
package com.dorromex.dongdongshop.ui.association.associationtask.donation

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.WechatBean

interface DonationContract{
    interface Presenter: IPresenter<View> {
        fun clubPointMoney(club_id :String,amount_points :String,payment_type :String)
    }

    interface View: IBaseView {
        fun clubPointMoneySuccess1(orderBean: String)
        fun clubPointMoneySuccess2(orderBean: WechatBean)
    }
}
