/*
 * Checks the login inputs and posts them with OkGo, tagging each request with the context, then
 * reports the result to the attached view through mRootView. A password login saves the returned
 * user, its token and the password before calling loginSuccess. A third-party login sends only the
 * openid and passes the returned data to threeloginSuccess. Failures in either request call the
 * base onError and then loginError. Because mRootView is reached with a safe call, nothing is
 * reported when it is null.
 */
package com.dorromex.dongdongshop.ui.login.account

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.login.UserBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo

class AccountLoginPresenter(context: Context) : BaseKPresenter<AccountLoginContract.View>(context), AccountLoginContract.Presenter {
    override fun login(name: String, password: String) {
        // Checks run in order, so an empty account toasts first and an empty password is only
        // reported once an account is present; no request is sent in either case.
        when {
            name.isEmpty() -> ToastUtils.showShort("请输入账号")
            password.isEmpty() -> ToastUtils.showShort("请输入密码")
            else ->
                OkGo.post<BaseResponse<UserBean>>("https://shop.example/Apis/PublicApi/login")
                        .tag(mContext)
                        .params("mobile", name)
                        .params("password", password)
                        .execute(object : JsonCallback<BaseResponse<UserBean>>(mContext, true) {
                            // The user is saved only when data is present, and the token only when
                            // it is non-null; the password is stored in every success case.
                            override fun onSuccess(success: BaseResponse<UserBean>?) {
                                success?.data?.let {
                                    LoginUtils.saveUser(it)
                                }
                                success?.data?.let {
                                    it.token?.let { it1 -> LoginUtils.saveToken(it1) }
                                }
                                LoginUtils.setUserPassword(password)
                                mRootView?.loginSuccess()
                            }

                            override fun onError(response: com.lzy.okgo.model.Response<BaseResponse<UserBean>>?) {
                                super.onError(response)
                                mRootView?.loginError()
                            }
                        })
        }
    }

    override fun threelogin(openid: String) {
        OkGo.post<BaseResponse<ThreeLoginBean>>("https://shop.example/Apis/PublicApi/thirdPartyLogin")
                .tag(mContext)
                .params("openid", openid)
                .execute(object : JsonCallback<BaseResponse<ThreeLoginBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<ThreeLoginBean>?) {
                        // The data is handed over as-is; the view decides from its status whether
                        // phone binding is needed.
                        mRootView?.threeloginSuccess(success?.data!!)
                    }

                    override fun onError(response: com.lzy.okgo.model.Response<BaseResponse<ThreeLoginBean>>?) {
                        super.onError(response)
                        mRootView?.loginError()
                    }
                })
    }
}
