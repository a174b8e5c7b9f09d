/*
 * Sends a third-party login as an OkGo POST with the user's fields and a mapped sex code. On
 * success it stores the returned user and token through LoginUtils, then tells the attached view.
 * On failure the base callback's error handling runs first, then loginError.
 */
package com.dorromex.dongdongshop.ui.login

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class LoginPresenter(context: Context) : BaseKPresenter<LoginContract.View>(context), LoginContract.Presenter {
    override fun login(openid: String, nickname: String, head_pic: String, gender: String) {
        var requestParams = HttpParams()
        requestParams.put("openid", openid)
        requestParams.put("nickname", nickname)
        requestParams.put("head_pic", head_pic)
        // Gender "0" or "m" becomes "1". Anything else, including "" or "f", becomes "2".
        if (gender == "0" || gender == "m") {
            requestParams.put("sex", "1")
        } else {
            requestParams.put("sex", "2")

        }
        LogUtils.v(requestParams)
        // The request is tagged with mContext, so OkGo can cancel it by that tag.
        OkGo.post<BaseResponse<UserBean>>("https://shop.example/Apis/PublicApi/thirdPartyLogin")
                .tag(mContext)
                .params(requestParams)
                .execute(object : JsonCallback<BaseResponse<UserBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<UserBean>?) {
                        val data = success?.data
                        // The user is saved only when data exists, and the token only when it is
                        // non-null. loginSuccess is still called even when data is null.
                        if (data != null) {
                            LoginUtils.saveUser(data)
                        }
                        data?.token?.let { LoginUtils.saveToken(it) }
                        // mRootView is null after detachView, so a late response does not reach a
                        // destroyed view.
                        mRootView?.loginSuccess()
                    }

                    override fun onError(response: Response<BaseResponse<UserBean>>?) {
                        // The base error handling runs first, then the view is notified.
                        super.onError(response)
                        mRootView?.loginError()
                    }
                })
    }

}
