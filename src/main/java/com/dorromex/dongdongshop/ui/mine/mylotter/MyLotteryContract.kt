/*
 * Declares the lottery-records MVP pair: the presenter loads the win list and claims a prize for a
 * bonus id and receiver id, and reports back through onGetDataList and onLotterySuccess.
 */
package com.dorromex.dongdongshop.ui.mine.mylotter

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface MyLotteryContract {

    interface View : IBaseView {


        /**
         * 获取数据使用方法在这个方法里面
         */
        fun onGetDataList(list: MutableList<MyLotteryBean>)

        fun onLotterySuccess(msg: String)


    }

    interface Presenter : IPresenter<View> {
        /**
         * 获取的数据的list列表
         */
        fun getDataList(isShow: Boolean)


        fun onLottery(bonus_id: String, receiver_id: String)

    }


}
