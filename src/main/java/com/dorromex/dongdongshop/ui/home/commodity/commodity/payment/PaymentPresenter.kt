/*
 * Presenter that posts to a fixed endpoint with OkGo, tagging the request with the attached view.
 * On success it passes the decoded list to the view through getDataList.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.payment

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.lzy.okgo.OkGo

class PaymentPresenter(context: Context) : BaseKPresenter<PaymentContract.View>(context),PaymentContract.Presenter {
    override fun getDataList() {
        OkGo.post<BaseResponse<List<SearchResultBean>>>("https://shop.example/Apis/ItemApi/recommend_club_items")
            .tag(mRootView).execute(object : JsonCallback<BaseResponse<List<SearchResultBean>>>(mContext, true) {

                override fun onSuccess(success: BaseResponse<List<SearchResultBean>>?) {
                    // A null response or null data ends the callback early, so the view keeps its
                    // current list.
                    val responseData = success?.data ?: return
                    mRootView?.getDataList(responseData)
                }

            })
    }
}
