/*
 * Checks the forgot-password input on the client and, if it passes, posts it to the server and
 * reports the outcome to the view. Each method stops at the first failed check with a short toast,
 * so only one message shows and no request is sent. Both requests are tagged with the context and
 * use the same response type. Results reach the view only through the nullable mRootView, so the
 * calls are skipped while it is null.
 */
package com.dorromex.dongdongshop.ui.login.forget

import android.content.Context

import com.dorromex.dongdongshop.base.BaseBean
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.utilcode.PhoneUtils
import com.dorromex.dongdongshop.util.utilcode.StringUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class ForgetPresenter(context: Context) : BaseKPresenter<ForgetContract.View>(context), ForgetContract.Presenter {

    override fun getSmsCode(phone: String) {
        // Empty input gets its own message before the format check, so a blank field is not
        // reported as an invalid number.
        if (phone == "") {
            ToastUtils.showShort("请输入手机号")
            return
        }

        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.showShort("请输入有效的手机号")
            return
        }

        OkGo.post<BaseResponse<List<BaseBean>>>("https://shop.example/Apis/PublicApi/smsCode")
                .tag(mContext)
                .params("mobile", phone)
                .params("type", "2")
                .execute(object : JsonCallback<BaseResponse<List<BaseBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<BaseBean>>?) {
                        mRootView?.getSmsCodeSuccess()
                    }

                    override fun onError(response: Response<BaseResponse<List<BaseBean>>>?) {
                        // The base callback's error handling runs first, then the view is told so
                        // it can stop the countdown.
                        super.onError(response)
                        mRootView?.getSmsCodeError()
                    }
                })
    }

    override fun save(phone: String, code: String, password1: String, password2: String) {
        if (phone == "") {
            ToastUtils.showShort("请输入手机号")
            return
        }

        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.showShort("请输入有效的手机号")
            return
        }

        // Example: a valid phone number with an empty code stops here, so the password fields are
        // not checked yet.
        if (code.isEmpty()) {
            ToastUtils.showShort("请输入验证码")
            return
        }

        if (password1.isEmpty()) {
            ToastUtils.showShort("请输入新密码")
            return
        }
        if (password2.isEmpty()) {
            ToastUtils.showShort("请输入确认密码")
            return
        }

        if (StringUtils.equals(password1, password2).not()) {
            ToastUtils.showShort("请输入的两次密码不一致")
            return
        }

        // Both password fields are sent, even though they have just been checked to be equal.
        OkGo.post<BaseResponse<List<BaseBean>>>("https://shop.example/Apis/PublicApi/findpwdSave")
                .tag(mContext)
                .params("mobile", phone)
                .params("code", code)
                .params("password", password1)
                .params("repassword", password2)
                .execute(object : JsonCallback<BaseResponse<List<BaseBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<BaseBean>>?) {
                        mRootView?.saveSuccess()
                    }

                    override fun onError(response: Response<BaseResponse<List<BaseBean>>>?) {
                        super.onError(response)
                        mRootView?.saveError()
                    }
                })

    }
}
