/*
 * Links the invite screen to its presenter: the result of clubUser reaches the view as an
 * InviteBean through clubUserSuccess.
 */
package com.dorromex.dongdongshop.ui.mine.invite

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface InviteContract {
    interface View : IBaseView {
        fun clubUserSuccess(bean: InviteBean)
    }

    interface Presenter : IPresenter<View> {
        fun clubUser()
    }
}
