/*
 * Presenter that posts message requests through OkGo and hands the results back to the attached
 * view. Both calls send the logged-in token, tag the request with mRootView, and use a
 * JsonCallback built with the context and true. removePushTotal reports only success. getDataList
 * reports either a list or an error. Every callback reaches the view through ?., so nothing
 * happens while mRootView is null.
 */
package com.dorromex.dongdongshop.ui.mine.massage

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class MassagePresenter(context : Context) : BaseKPresenter<MassageContract.View>(context),
        MassageContract.Presenter {
    override fun removePushTotal() {
        // Posts is_all=1 to clear the push total; the view hears only of success, never of
        // failure.
        OkGo.post<BaseResponse<String>>("https://shop.example/Apis/Message/removePushTotal")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("is_all", "1")
                .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<String>?) {
                        mRootView?.removePushTotalSuccess()
                    }
                })
    }

    override fun getDataList(page: Int) {
        OkGo.post<BaseResponse<List<MassageBean>>>("https://shop.example/Apis/Message/index")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("p", page)
                .execute(object : JsonCallback<BaseResponse<List<MassageBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<MassageBean>>?) {
                        // A success whose data is null counts as an error, so the view gets
                        // getDataListError on both paths; the list is handed over as a new mutable
                        // list.
                        success?.data?.let {
                            mRootView?.getDataList(it.toMutableList())
                        } ?: mRootView?.getDataListError()
                    }

                    override fun onError(response: Response<BaseResponse<List<MassageBean>>>?) {
                        // Calls super first so JsonCallback's own error handling still runs before
                        // the view is told.
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }

}
