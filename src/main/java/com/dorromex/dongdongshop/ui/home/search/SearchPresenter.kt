/*
 * Loads and deletes the current user's search history over OkGo and reports back to the attached
 * SearchContract.View. Both requests are tagged with the view, and results reach the view only
 * while it is non-null.
 */
package com.dorromex.dongdongshop.ui.home.search

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class SearchPresenter(context: Context) : BaseKPresenter<SearchContract.View>(context), SearchContract.Presenter {


    override fun delSearchHistory() {
        OkGo.post<BaseResponse<String>>("https://api.example/Apis/Member/delSearchHistory")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {

                    // Success is reported without reading the response body, so the view clears
                    // its list whenever JsonCallback calls onSuccess.
                    override fun onSuccess(success: BaseResponse<String>?) {

                        mRootView?.delSearchHistorySuccess()
                    }
                })
    }

    override fun getDataList(isShow: Boolean) {
        OkGo.post<BaseResponse<MutableList<String>>>("https://api.example/Apis/PublicApi/getSearchHistory")
                .tag(mRootView)
                .params("user_id", LoginUtils.getUser()?.id)
                .execute(object : JsonCallback<BaseResponse<MutableList<String>>>(mContext,isShow) {

                    override fun onSuccess(success: BaseResponse<MutableList<String>>?) {
                        success?.data?.let {
                            mRootView?.getDataList(it)
                        }
                    }
                })
    }
}
