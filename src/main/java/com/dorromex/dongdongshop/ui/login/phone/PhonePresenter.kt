/*
 * Validates phone-login input and sends the two network requests behind it, then reports the
 * results to the attached view. Each request first rejects an empty or invalid phone number with a
 * toast and sends nothing. Login also rejects an empty code. Requests are posted with OkGo, tagged
 * with mContext and handled by JsonCallback. Success and error are relayed through mRootView, and
 * the relay is skipped when mRootView is null.
 */
package com.dorromex.dongdongshop.ui.login.phone

import android.content.Context
import com.dorromex.dongdongshop.base.BaseBean
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.login.UserBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.PhoneUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 * Description: 手机验证码登录
 */
class PhonePresenter(context: Context):BaseKPresenter<PhoneContract.View>(context),PhoneContract.Presenter{
    override fun getSmsCode(phone: String) {

        // The activity trims its input, so whitespace-only text arrives here as an empty string.
        if(phone==""){
            ToastUtils.showShort("请输入手机号")
            return
        }
        // An empty string would already have returned above, so this check only sees non-empty
        // input.
        if (!PhoneUtils.isPhoneNumber(phone)){
            ToastUtils.showShort("请输入有效的手机号")
            return
        }

        // Sends the number as mobile together with the fixed type value, exactly as given.
        OkGo.post<BaseResponse<List<BaseBean>>>("https://shop.example/Apis/PublicApi/smsCode")
            .tag(mContext)
            .params("mobile",phone)
            .params("type","5")
            .execute(object :JsonCallback<BaseResponse<List<BaseBean>>>(mContext,true){
                override fun onSuccess(success: BaseResponse<List<BaseBean>>?) {
                    mRootView?.getSmsCodeSuccess()
                }

                override fun onError(response: Response<BaseResponse<List<BaseBean>>>?) {
                    // Runs JsonCallback's own onError before the view is told.
                    super.onError(response)
                    mRootView?.getSmsCodeError()
                }
            })
    }

    override fun login(phone: String,code:String) {

        if(phone==""){
            ToastUtils.showShort("请输入手机号")
            return
        }

        if (!PhoneUtils.isPhoneNumber(phone)){
            ToastUtils.showShort("请输入有效的手机号")
            return
        }

        // Only emptiness is checked here, not the code's length or format.
        if(code.isEmpty()){
            ToastUtils.showShort("验证码不能为空")
            return
        }

        OkGo.post<BaseResponse<UserBean>>("https://shop.example/Apis/PublicApi/mobileCode")
            .tag(mContext)
            .params("mobile",phone)
            .params("code",code)
            .execute(object :JsonCallback<BaseResponse<UserBean>>(mContext,true){
                override fun onSuccess(success: BaseResponse<UserBean>?) {
                    // A null response or null data still reaches loginSuccess. The user is saved
                    // only when data exists, and the token only when it is also non-null.
                    val data: UserBean? = success?.data
                    if(data!=null) LoginUtils.saveUser(data)
                    data?.token?.let { LoginUtils.saveToken(it)}
                    mRootView?.loginSuccess()
                }

                override fun onError(response: Response<BaseResponse<UserBean>>?) {
                    super.onError(response)
                    // The activity's loginError is empty, so any feedback on failure comes only
                    // from JsonCallback's onError.
                    mRootView?.loginError()
                }
            })
    }

}
