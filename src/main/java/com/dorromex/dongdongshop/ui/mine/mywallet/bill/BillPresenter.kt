/*
 * Answers bill page requests for the attached view. getDataList builds ten default BaseBean items
 * and hands them over at once, so every page is identical and full-sized.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.bill

import android.content.Context
import com.dorromex.dongdongshop.base.BaseBean
import com.dorromex.dongdongshop.base.BaseKPresenter

class BillPresenter(context: Context): BaseKPresenter<BillContract.View>(context),BillContract.Presenter {

    override fun getDataList(page: Int, isShow: Boolean) {

        val list: ArrayList<BaseBean> = arrayListOf(BaseBean(),BaseBean(),BaseBean(),BaseBean(),BaseBean(),BaseBean(),BaseBean(),BaseBean(),BaseBean(),BaseBean())

        // Nothing is delivered when mRootView is null.
        mRootView?.onGetDataList(list)
    }
}
