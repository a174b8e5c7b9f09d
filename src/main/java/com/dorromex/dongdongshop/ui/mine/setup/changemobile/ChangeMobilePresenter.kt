/*
 * Handles the network side of changing the bound phone number through OkGo. getSmsCode checks the
 * new number locally before asking the SMS endpoint for a code. saveData sends the token, the new
 * number, the old number and the code to the change endpoint. Either success is passed to the view
 * through mRootView; if that view is null, the callback does nothing.
 */
package com.dorromex.dongdongshop.ui.mine.setup.changemobile

import android.content.Context

import com.dorromex.dongdongshop.base.BaseBean
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.PhoneUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ChangeMobilePresenter(context: Context) : BaseKPresenter<ChangeMobileContract.View>(context),ChangeMobileContract.Presenter{

    override fun getSmsCode(phone: String) {

        // Empty input is rejected first, then the number must pass PhoneUtils.isPhoneNumber; only
        // a number that passes both checks is posted.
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

    override fun saveData(mobile: String, old_mobile: String, code: String) {

        // The form fields are gathered into one HttpParams object first, and the old number goes
        // under the key "oldmobile".
        var params = HttpParams()
        params.put("token",LoginUtils.getToken())
        params.put("mobile",mobile)
        params.put("oldmobile",old_mobile)
        params.put("code",code)

        // The response is typed as a list of strings here, but only the success signal is used.
        OkGo.post<BaseResponse<MutableList<String>>>("https://shop.example/Apis/Member/setBoundMobile")
                .tag(mRootView)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MutableList<String>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<MutableList<String>>?) {
                        mRootView?.saveDataSuccess()
                    }
                })
    }

}
