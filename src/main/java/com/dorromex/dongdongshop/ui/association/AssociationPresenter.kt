/*
 * Sends club requests with OkGo as form POSTs, each carrying the login token, and passes the
 * results back to the attached view. Each request is tagged with the view, so OkGo can cancel the
 * requests by that tag. The callbacks call mRootView through a safe call, so nothing reaches the
 * view when it is null. Only getPushTotalNum passes true to JsonCallback; the other requests pass
 * false.
 */
package com.dorromex.dongdongshop.ui.association

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.mine.massage.MassageNumBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo

class AssociationPresenter(context: Context): BaseKPresenter<AssociationContract.View>(context), AssociationContract.Preseter {
    override fun getPushTotalNum() {
        OkGo.post<BaseResponse<MassageNumBean>>("https://shop.example/Apis/Message/getPushTotalNum")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<MassageNumBean>>(mContext,true){
                    override fun onSuccess(t: BaseResponse<MassageNumBean>?) {
                        // The view is called only when both the response and its data are
                        // non-null, so a missing payload leads to no callback.
                        t?.data?.let { mRootView?.getPushTotalNumSuccess(it) }
                    }
                })
    }

    override fun codeInvite(club_id: String, user_id: String, share_code: String) {
        OkGo.post<BaseResponse<List<String>>>("https://shop.example/Apis/Club/codeInvite")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("club_id", club_id)
                .params("user_id", user_id)
                .params("share_code", share_code)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext,false){
                    override fun onSuccess(t: BaseResponse<List<String>>?) {
                        // The list payload is ignored, and any response that reaches onSuccess
                        // counts as success, even a null one.
                        mRootView?.codeInviteSuccess()
                    }
                })
    }

    override fun createClub() {
        // Only the token is posted to addEditClub, so no club name or other club fields are sent
        // from here.
        OkGo.post<BaseResponse<List<String>>>("https://shop.example/Apis/Club/addEditClub")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext,false){
                    override fun onSuccess(t: BaseResponse<List<String>>?) {
                        mRootView?.createClubSuccess()
                        // The toast runs after the view callback and gets t?.info, which is null
                        // when the response itself is null.
                        ToastUtils.showShort(t?.info)
                    }
                })
    }

    override fun getClubInfo() {
        OkGo.post<BaseResponse<AssociationBean>>("https://shop.example/Apis/Club/getClubInfo")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<AssociationBean>>(mContext,false){
                    override fun onSuccess(t: BaseResponse<AssociationBean>?) {
                        // The same null guard applies here, so the club screen is filled only when
                        // the server returns a club object.
                        t?.data?.let { mRootView?.getClubInfoSuccess(it) }
                    }
                })

    }
}
