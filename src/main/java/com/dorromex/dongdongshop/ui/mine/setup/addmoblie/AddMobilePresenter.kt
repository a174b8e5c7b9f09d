/*
 * Sends the two network requests behind the bind-phone screen through OkGo. getSmsCode checks the
 * number locally, posts it to the SMS endpoint and tells the view when it succeeds. saveData posts
 * the token, number and code to the bind endpoint and reports success the same way. Results reach
 * the view only through mRootView; if mRootView is null, the callback does nothing.
 */
package com.dorromex.dongdongshop.ui.mine.setup.addmoblie

import android.content.Context

import com.dorromex.dongdongshop.base.BaseBean
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.PhoneUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo

class AddMobilePresenter(context: Context) : BaseKPresenter<AddMobileContract.View>(context),AddMobileContract.Presenter{

    override fun getSmsCode(phone: String) {

        // An empty number stops here with a toast. Any other number must also pass
        // PhoneUtils.isPhoneNumber before a request is made.
        if (phone == "") {
            ToastUtils.showShort("请输入手机号")
            return
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.showShort("请输入有效的手机号")
            return
        }

        OkGo.post<BaseResponse<MutableList<BaseBean>>>("https://shop.example/Apis/PublicApi/smsCode")
                .tag(mContext)
                .params("mobile", phone)
                .params("type", "3")
                .execute(object : JsonCallback<BaseResponse<MutableList<BaseBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<MutableList<BaseBean>>?) {
                        mRootView?.getSmsCodeSuccess()
                    }
                })

    }

    override fun saveData(mobile: String, code: String) {

        // The session token from LoginUtils is sent with the number and code to identify the
        // account being bound.
        OkGo.post<BaseResponse<MutableList<BaseBean>>>("https://shop.example/Apis/Member/mobileBind")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("mobile", mobile)
                .params("code", code)
                .execute(object : JsonCallback<BaseResponse<MutableList<BaseBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<MutableList<BaseBean>>?) {
                        mRootView?.saveDataSuccess()
                    }
                })
    }

}
