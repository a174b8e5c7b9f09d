/*
 * Sends three POST requests: list a page, remove one entry, and clear all. Each request carries
 * the login token, is tagged with the view, and reports back through mRootView. Because the calls
 * are null-safe, nothing is delivered once mRootView is null.
 */
package com.dorromex.dongdongshop.ui.mine.myfootmark

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class MyFootmarkPresenter : BaseKPresenter<MyFootmarkContract.View>, MyFootmarkContract.Presenter {
    constructor(context: Context) : super(context)

    override fun delBrowse() {
        // Passes true to JsonCallback, in the same position where getDataList passes its isShow.
        OkGo.post<BaseResponse<String>>("https://shop.example/Apis/Member/delBrowse")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                    // There is no onError override here, so on failure the view gets no callback,
                    // only JsonCallback's own handling.
                    override fun onSuccess(success: BaseResponse<String>?) {
                        mRootView?.delBrowseSuccess()
                    }
                })
    }

    override fun removeBrowse(id: String) {
        OkGo.post<BaseResponse<String>>("https://shop.example/Apis/Member/removeBrowse")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("id", id)
                .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<String>?) {
                        mRootView?.removeBrowseSuccess()
                    }
                })
    }

    override fun getDataList(page: Int, isShow: Boolean) {
        OkGo.post<BaseResponse<MutableList<FootmarkBean>>>("https://shop.example/Apis/Member/getBrowseList")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("p", page)
                .execute(object : JsonCallback<BaseResponse<MutableList<FootmarkBean>>>(mContext, isShow) {
                    override fun onSuccess(success: BaseResponse<MutableList<FootmarkBean>>?) {
                        // If the response or its data is null, the view gets neither onGetDataList
                        // nor getDataError.
                        success?.data?.let { mRootView?.onGetDataList(it) }
                    }

                    override fun onError(response: Response<BaseResponse<MutableList<FootmarkBean>>>?) {
                        // The base handling runs first, then the view finishes its refresh or
                        // load-more state.
                        super.onError(response)
                        mRootView?.getDataError()
                    }
                })
    }


}
