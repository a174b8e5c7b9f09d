/*
 * Validates phone-registration input on the client and sends it to the shop server with OkGo,
 * passing each outcome to the attached view. Both methods check their arguments in a fixed order
 * and stop at the first failure with a short toast, so no request is sent for bad input.
 * getSmsCode posts the phone number to request a verification code. register posts the phone, that
 * code and both passwords, then stores the returned user, token and password before telling the
 * view. Results reach the view only through a safe call on mRootView, so nothing is shown once the
 * view has been detached.
 */
package com.dorromex.dongdongshop.ui.login.register

import android.content.Context

import com.dorromex.dongdongshop.base.BaseBean
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.login.UserBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.PhoneUtils
import com.dorromex.dongdongshop.util.utilcode.StringUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class RegisterPresenter(context: Context) : BaseKPresenter<RegisterContract.View>(context),RegisterContract.Presenter{
    override fun getSmsCode(phone: String) {
        if (phone == ""){
            ToastUtils.showShort("请输入手机号")
            return
        }
        if (!PhoneUtils.isPhoneNumber(phone)){
            ToastUtils.showShort("请输入有效的手机号")
            return
        }
        // The request is tagged with mContext so it can be looked up by that tag, for example to
        // cancel it; the type parameter is always sent as the fixed string 1.
        OkGo.post<BaseResponse<List<BaseBean>>>("https://shop.example/Apis/PublicApi/smsCode")
                .tag(mContext)
                .params("mobile",phone)
                .params("type","1")
                .execute(object : JsonCallback<BaseResponse<List<BaseBean>>>(mContext,true){
                    override fun onSuccess(success: BaseResponse<List<BaseBean>>?) {
                        mRootView?.getSmsCodeSuccess()
                    }
                    // super.onError runs first, so the shared callback handling happens before the
                    // view reacts.
                    override fun onError(response: Response<BaseResponse<List<BaseBean>>>?) {
                        super.onError(response)
                        mRootView?.getSmsCodeError()
                    }
                })
    }

    /**
     * inviteCode is sent unchecked and may be empty; the two passwords are compared only after
     * both are known to be non-empty, so the mismatch toast never fires for a blank field.
     */
    override fun register(phone: String, code: String, password1: String, password2: String, inviteCode: String) {
        if (phone == ""){
            ToastUtils.showShort("请输入手机号")
            return
        }
        if (!PhoneUtils.isPhoneNumber(phone)){
            ToastUtils.showShort("请输入有效的手机号")
            return
        }
        if (code.isEmpty()){
            ToastUtils.showShort("请输入验证码")
            return
        }
        if (password1.isEmpty()){
            ToastUtils.showShort("请输入密码")
            return
        }
        if (password2.isEmpty()){
            ToastUtils.showShort("请输入确认密码")
            return
        }
        if (!StringUtils.equals(password1,password2)){
            ToastUtils.showShort("两次输入的密码不一致")
            return
        }
        OkGo.post<BaseResponse<UserBean>>("https://shop.example/Apis/PublicApi/register")
                .tag(mContext)
                .params("mobile",phone)
                .params("code",code)
                .params("password",password1)
                .params("repassword",password2)
                .params("invite_code",inviteCode)
                .execute(object : JsonCallback<BaseResponse<UserBean>>(mContext,true){
                    override fun onSuccess(success: BaseResponse<UserBean>?) {
                        val data = success?.data
                        if (data != null) {
                            LoginUtils.saveUser(data)
                        }
                        if (data != null) {
                            val token = data.token
                            if (token != null) {
                                LoginUtils.saveToken(token)
                            }
                        }

                        // The password is stored whenever onSuccess is reached, even when the
                        // response carried no user data.
                        LoginUtils.setUserPassword(password1)
                        mRootView?.registerSuccess()
                    }

                    override fun onError(response: Response<BaseResponse<UserBean>>?) {
                        super.onError(response)
                        mRootView?.registerError()
                    }
                })

    }
}
