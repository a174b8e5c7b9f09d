/*
 * Sends the two network calls for phone binding through OkGo and reports success back to the
 * attached view. getSmsCode checks the number locally first, while saveData forwards all five
 * fields as given without local checks.
 */
package com.dorromex.dongdongshop.ui.login.buildphone

import android.content.Context
import com.dorromex.dongdongshop.base.BaseBean
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.login.UserBean
import com.dorromex.dongdongshop.util.utilcode.PhoneUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo

class BuildPhonePresenter(context: Context) : BaseKPresenter<BuildPhoneContract.View>(context), BuildPhoneContract.Presenter {

    override fun getSmsCode(phone: String) {
        // An empty number and a number PhoneUtils rejects each stop with a toast and send no
        // request, checked in that order.
        if (phone == "") {
            ToastUtils.showShort("请输入手机号")
            return
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.showShort("请输入有效的手机号")
            return
        }
        OkGo.post<BaseResponse<List<BaseBean>>>("https://backend.example/Apis/PublicApi/smsCode")
                .tag(mContext)
                .params("mobile", phone)
                .params("type", "3")
                .execute(object : JsonCallback<BaseResponse<List<BaseBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<BaseBean>>?) {
                        // Any successful response, whatever its body, starts the view's countdown;
                        // a detached view ignores it.
                        mRootView?.getSmsCodeSuccess()
                    }
                })
    }

    override fun saveData(mobile:String,code:String,nickname:String,head_pic:String,open_id:String) {
        OkGo.post<BaseResponse<UserBean>>("https://backend.example/Apis/PublicApi/mobileCode")
                .tag(mRootView)
                .params("mobile", mobile)
                .params("code", code)
                .params("nickname", nickname)
                .params("head_pic", head_pic)
                .params("open_id", open_id)
                .execute(object : JsonCallback<BaseResponse<UserBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<UserBean>?) {
                        mRootView?.saveDataSuccess(success?.data!!)
                    }
                })
    }
}
