/*
 * Sends POST requests through OkGo for four things: VIP status, VIP activation with an invite
 * code, VIP privilege texts, and paged VIP goods. Each reply is handed to the view through a
 * matching mRootView callback. Every request is tagged with mContext so it can be found or
 * cancelled by that tag. Every request except the privilege-text one sends the stored login token.
 * Only the goods list tells the view when a request fails or returns no data.
 */
package com.dorromex.dongdongshop.ui.mine.myvip

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class MyVipPresenter(context: Context) : BaseKPresenter<MyVipContract.View>(context), MyVipContract.Presenter {
    override fun isVip() {
        OkGo.post<BaseResponse<VipBean>>("https://shop.example/Apis/Member/is_vip")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<VipBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<VipBean>?) {
                        // When either the response or its data is null, the view gets no callback.
                        success?.data?.let { mRootView?.onIsVip(it) }
                    }
                })
    }

    override fun actVip(invite_code: String) {
        OkGo.post<BaseResponse<Void>>("https://shop.example/Apis/Member/act_vip")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("invite_code", invite_code)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // The reply body is typed Void, so the view receives the response's info
                        // message instead of data.
                        success?.info?.let { mRootView?.onActVip(it) }
                    }
                })
    }

    override fun getVipStr() {
        OkGo.post<BaseResponse<List<VipStrBean>>>("https://shop.example/Apis/ItemApi/getVip")
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<List<VipStrBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<VipStrBean>>?) {
                        success?.data?.let { mRootView?.onGetVipStr(it) }
                    }
                })
    }

    override fun getDataList(page: Int) {
        OkGo.post<BaseResponse<List<SearchResultBean>>>("https://shop.example/Apis/Member/vip_goods")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("p", page)
                .execute(object : JsonCallback<BaseResponse<List<SearchResultBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<SearchResultBean>>?) {
                        // The elvis branch runs when the response or its data is null, so an empty
                        // reply ends the loading state just as a failure does.
                        success?.data?.let { mRootView?.onGetDataList(it) } ?: mRootView?.getDataError()
                    }

                    override fun onError(response: Response<BaseResponse<List<SearchResultBean>>>?) {
                        // The base callback handles the error first, and then the view is told so
                        // it can stop its refresh or load-more state.
                        super.onError(response)
                        mRootView?.getDataError()
                    }
                })
    }
}
