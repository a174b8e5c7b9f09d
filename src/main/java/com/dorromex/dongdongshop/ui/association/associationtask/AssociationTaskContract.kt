/*
 * Pairs each presenter request with its view callback: clubTask answers through clubTaskSuccess,
 * and getTaskList answers through onTaskListSuccess.
 */
package com.dorromex.dongdongshop.ui.association.associationtask

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface AssociationTaskContract {
    interface View : IBaseView {
        fun clubTaskSuccess(clubTaskBean: ClubTaskBean)
        fun onTaskListSuccess(list: List<AssociationTaskBean>)
    }

    interface Presenter : IPresenter<View> {
        fun clubTask(club_id:String)

        fun getTaskList()
    }
}
