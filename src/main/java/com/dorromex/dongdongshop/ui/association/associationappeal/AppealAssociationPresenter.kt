/*
 * Sends the two form POSTs behind the application screen, each carrying the login token from
 * LoginUtils and tagged with the current view. Results come back through JsonCallback's onSuccess
 * and are forwarded to the view through a null-safe reference, so nothing is called on it when
 * mRootView is null.
 */
package com.dorromex.dongdongshop.ui.association.associationappeal

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo

class AppealAssociationPresenter(context: Context) : BaseKPresenter<AppealAssociationContract.View>(context), AppealAssociationContract.Presenter {
    override fun checkClubUser(user_id: String, club_id: String, type: String) {
        // type is sent as given; the activity passes "agree" or "deny". On success the server's
        // info message is shown as a short toast before the view reloads.
        OkGo.post<BaseResponse<List<AppealBean>>>("https://shop.example/Apis/Club/checkClubUser")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("user_id", user_id)
                .params("club_id", club_id)
                .params("type", type)
                .execute(object : JsonCallback<BaseResponse<List<AppealBean>>>(mContext, false) {
                    override fun onSuccess(success: BaseResponse<List<AppealBean>>?) {
                        ToastUtils.showShort(success?.info)
                        mRootView?.checkClubUserSuccess()
                    }

                })
    }

    override fun getDataList(club_id: String, page: Int) {
        OkGo.post<BaseResponse<List<AppealBean>>>("https://shop.example/Apis/Club/getUserList")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("club_id", club_id)
                .params("p", page)
                .execute(object : JsonCallback<BaseResponse<List<AppealBean>>>(mContext, false) {
                    override fun onSuccess(success: BaseResponse<List<AppealBean>>?) {
                        // The view is only called when both the response and its data are
                        // non-null; otherwise no callback reaches the activity.
                        if (success != null) {
                            success.data?.let { mRootView?.getDataListSuccess(it) }
                        }
                    }
                })
    }

}
