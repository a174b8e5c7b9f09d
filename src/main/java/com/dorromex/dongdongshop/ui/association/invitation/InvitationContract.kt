/*
 * Links the invitation screen to its presenter: clubUser's result returns to the view as an
 * InvitationBean.
 */
package com.dorromex.dongdongshop.ui.association.invitation

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface InvitationContract {

    interface View:IBaseView{
        fun clubUserSuccess(bean:InvitationBean)

    }

    interface Presenter:IPresenter<View>{
        fun clubUser()
    }

}
