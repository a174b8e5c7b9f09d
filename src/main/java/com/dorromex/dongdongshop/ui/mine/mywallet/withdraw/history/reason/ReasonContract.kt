package com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.history.reason

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

/**
 * Contract for the reason screen; neither side adds methods.
 */
interface ReasonContract{
    interface View : IBaseView {

    }
    interface  Presenter :IPresenter<ReasonContract.View>{
    }
}
