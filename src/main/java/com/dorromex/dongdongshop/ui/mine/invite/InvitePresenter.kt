/*
 * Posts the login token to fetch the user's invite info and passes the parsed data to the attached
 * view.
 */
package com.dorromex.dongdongshop.ui.mine.invite

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class InvitePresenter(context: Context) : BaseKPresenter<InviteContract.View>(context), InviteContract.Presenter {


    override fun clubUser() {
        // The request is tagged with the view and carries the token as its only parameter.
        OkGo.post<BaseResponse<InviteBean>>("https://shop.example/Apis/Member/invite_info")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<InviteBean>>(mContext, false) {

                    // A null response or null data stops here, so the view gets no call at all,
                    // not even an error one.
                    override fun onSuccess(success: BaseResponse<InviteBean>?) {
                        success?.data?.let { result ->
                            mRootView?.clubUserSuccess(result)
                        }
                    }

                })
    }
}
