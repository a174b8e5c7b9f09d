/*
 * Validates input on the device and sends the network request only if every check passes. Each
 * check shows a toast and returns at the first failure. Requests are form posts through OkGo, and
 * a success only forwards to the attached view without reading the response body.
 */
package com.dorromex.dongdongshop.ui.mine.setup.changepassword

import android.content.Context

import com.dorromex.dongdongshop.base.BaseBean
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.PhoneUtils
import com.dorromex.dongdongshop.util.utilcode.StringUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo

class PasswordPresenter(context: Context): BaseKPresenter<PasswordContract.View>(context), PasswordContract.Presenter {
    override fun getSmsCode(phone: String) {
        // The empty case is tested first so it gets its own message rather than the invalid-number
        // one.
        if (phone == ""){
            ToastUtils.showShort("请输入手机号")
            return
        }

        if (!PhoneUtils.isPhoneNumber(phone)){
            ToastUtils.showShort("请输入有效的手机号")
            return
        }

        //获取短信验证码
        OkGo.post<BaseResponse<List<BaseBean>>>("https://shop.example/Apis/PublicApi/smsCode")
                .tag(mContext)
                .params("mobile", phone)
                .params("type", "4")
                .execute(object : JsonCallback<BaseResponse<List<BaseBean>>>(mContext, true) {
                    // Safe calls on mRootView mean nothing happens if no view is attached.
                    override fun onSuccess(success: BaseResponse<List<BaseBean>>?) {
                        mRootView?.getSmsCodeSuccess()
                    }
                })
    }

    /**
     * Checks run in this order: phone present, phone valid, code, new password, confirmation,
     * match. For example, code "" with password "abc" stops at the code message, and "abc" against
     * "abd" stops at the mismatch with no request.
     */
    override fun modifyPassword(mobile: String, code: String, password: String, repassword: String) {
        if (mobile == ""){
            ToastUtils.showShort("请输入手机号")
            return
        }

        if (!PhoneUtils.isPhoneNumber(mobile)){
            ToastUtils.showShort("请输入有效的手机号")
            return
        }

        if (code.isEmpty()){
            ToastUtils.showShort("请输入验证码")
            return
        }

        if (password.isEmpty()){
            ToastUtils.showShort("请输入新密码")
            return
        }

        if (repassword.isEmpty()){
            ToastUtils.showShort("请输入确认密码")
            return
        }

        // Reached only when both passwords are non-empty, so this check only catches differing
        // entries.
        if (!StringUtils.equals(password,repassword)){
            ToastUtils.showShort("请输入的两次密码不一致")
            return
        }

        OkGo.post<BaseResponse<List<BaseBean>>>("https://shop.example/Apis/Member/updatePwdSave")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("mobile", mobile)
                .params("code", code)
                .params("password", password)
                .params("repassword", repassword)
                .execute(object : JsonCallback<BaseResponse<List<BaseBean>>>(mContext, true) {
                    // The view closes the screen on this callback.
                    override fun onSuccess(success: BaseResponse<List<BaseBean>>?) {
                        mRootView?.modifyPassword()
                    }
                })
    }
}
