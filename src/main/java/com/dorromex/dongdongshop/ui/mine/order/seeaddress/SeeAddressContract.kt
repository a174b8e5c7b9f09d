/*
 * Pairs an empty view and presenter contract for the address screen, adding nothing beyond the
 * base interfaces.
 */
package com.dorromex.dongdongshop.ui.mine.order.seeaddress

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface SeeAddressContract {
    interface View : IBaseView {
    }

    interface Presenter : IPresenter<View> {
    }
}
