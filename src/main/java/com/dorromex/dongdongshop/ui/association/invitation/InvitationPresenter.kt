/*
 * Posts the stored login token to the clubUser endpoint and passes the response's data object to
 * the attached view. The view's only callback is clubUserSuccess, so a failed request is not
 * reported to the screen.
 */
package com.dorromex.dongdongshop.ui.association.invitation

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class InvitationPresenter(context: Context) : BaseKPresenter<InvitationContract.View>(context),InvitationContract.Presenter{
    override fun clubUser() {

        OkGo.post<BaseResponse<InvitationBean>>("https://api.example/Apis/Club/clubUser")
        .tag(mRootView)
        .params("token", LoginUtils.getToken())
        .execute(object : JsonCallback<BaseResponse<InvitationBean>>(mContext,false){
            override fun onSuccess(response: BaseResponse<InvitationBean>?) {
                val clubUserBean = response?.data
                // A null response or null data is dropped silently; mRootView?. also skips
                // delivery when no view is attached.
                if (clubUserBean!=null){
                    mRootView?.clubUserSuccess(clubUserBean)
                }
            }
        })

    }
}
