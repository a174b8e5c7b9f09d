/*
 * Pairs the invited-users presenter, which loads a given page, with the view that receives that
 * page's rows or a failure.
 */
package com.dorromex.dongdongshop.ui.mine.invite.myinvity

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

/**
 * Description: 我邀请的人
 */
interface MyInviterContract {
    interface Presenter : IPresenter<View> {

        fun getDataList(page: Int)
    }

    interface View : IBaseView {

        fun getDataList(list: MutableList<MyInviterBean>)
        fun getDataListError()
    }
}
