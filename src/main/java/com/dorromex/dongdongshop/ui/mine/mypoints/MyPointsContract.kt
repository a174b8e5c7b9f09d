/*
 * Defines the points screen's roles: the presenter fetches a page and reports through one of the
 * View callbacks.
 */
package com.dorromex.dongdongshop.ui.mine.mypoints

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface MyPointsContract {

    interface View : IBaseView {

        /**
         * 获取数据列表
         */
        fun onGetDataList(pointsBean: MyPointsBean)

        /**
         * 获取数据失败
         */
        fun getDataError()
    }

    /**
     * MyPointsPresenter sends page as the p form field.
     */
    interface Presenter : IPresenter<View> {

        /**
         * 获取数据列表
         */
        fun getDataList(page: Int, isShow: Boolean)
    }

}
