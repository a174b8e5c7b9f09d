/*
 * Sends both requests as OkGo form POSTs that carry the login token, and parses each reply through
 * JsonCallback into a BaseResponse. Each request is tagged with the current view object, so it can
 * be cancelled by that tag. Only success is handled here, and each success calls the matching view
 * method when a view is present.
 */
package com.dorromex.dongdongshop.ui.association.associationdetail.makeover

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.association.AssociationBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class MakeOverPresenter(context: Context) : BaseKPresenter<MakeOverContract.View>(context),MakeOverContract.Presenter {
    override fun makeClub(user_id: String) {
        // The returned string list is never read; success alone triggers makeClubSuccess.
        OkGo.post<BaseResponse<List<String>>>("https://mall.example/Apis/Club/makeClub")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("user_id", user_id)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext, false) {
                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        mRootView?.makeClubSuccess()
                    }
                })
    }

    override fun clubInfo(id: String) {
        OkGo.post<BaseResponse<AssociationBean>>("https://mall.example/Apis/Club/clubInfo")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("id", id)
                .execute(object : JsonCallback<BaseResponse<AssociationBean>>(mContext, false) {
                    override fun onSuccess(success: BaseResponse<AssociationBean>?) {
                        // If the response or its data is null, no view call is made, so the list
                        // keeps what it showed before.
                        success?.data?.let {
                            mRootView?.clubInfoSuccess(it)
                        }
                    }
                })
    }
}
