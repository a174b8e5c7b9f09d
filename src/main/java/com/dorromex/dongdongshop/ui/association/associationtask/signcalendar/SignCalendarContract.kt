/*
 * Pairs each presenter request with the view callback it ends in: getSignLogList feeds
 * getSignLogListSuccess, and getSignLog feeds getSignLogSuccess.
 */
package com.dorromex.dongdongshop.ui.association.associationtask.signcalendar

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface SignCalendarContract {
    interface Presenter : IPresenter<SignCalendarContract.View> {

        fun getSignLogList()

        fun getSignLog()
    }

    interface View : IBaseView {
        fun getSignLogListSuccess(signCalendarBean : SignCalendarBean)

        fun getSignLogSuccess()
    }
}
