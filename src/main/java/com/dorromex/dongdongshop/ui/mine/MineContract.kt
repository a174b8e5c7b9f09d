/*
 * The Presenter's no-argument getUserInfo() starts the request, and the View's
 * getUserInfo(MineBean) receives the result.
 */
package com.dorromex.dongdongshop.ui.mine

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface MineContract {
    interface View : IBaseView {
        fun getUserInfo(mineBean: MineBean)
    }

    interface Presenter : IPresenter<View> {
        fun getUserInfo()
    }
}
