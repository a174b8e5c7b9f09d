/*
 * Defines the view and presenter pair for the settlement screen. Only the goods-info callback
 * receives data, the parsed settlement bean.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.settlement

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface AssociationSettlementContract {

    interface View : IBaseView {
        fun getMineUserGoodsInfoSuccess(bean: AssociationSettlementBean)

        /**
         * This callback and the next carry no data, so the view only learns that the request
         * succeeded.
         */
        fun chackeAddressSuccess()

        fun chackeStatusSuccess()
    }

    interface Preseter : IPresenter<View> {
        fun getMineUserGoodsInfo(id: String)

        fun chackeStatus(id: String)

        /**
         * Takes both the record id and the chosen address id.
         */
        fun chackeAddress(id: String, address_id : String)
    }
}
