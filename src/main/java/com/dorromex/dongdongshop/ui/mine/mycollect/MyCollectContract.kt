/*
 * Defines the presenter/view pair for the saved-products screen: three presenter requests, each
 * answered by a matching view callback.
 */
package com.dorromex.dongdongshop.ui.mine.mycollect

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface MyCollectContract {
    interface Presenter : IPresenter<MyCollectContract.View> {
        /**
         * isShow is passed on as the second argument of JsonCallback.
         */
        fun getDataList(isShow: Boolean)
        fun removeFav(id: String)
        fun delFav()

    }

    interface View : IBaseView {
        fun onGetDataList(list: List<MyCollectBean>)
        fun getDataError()
        fun removeFavSuccess()
        fun delFavSuccess()

    }
}
