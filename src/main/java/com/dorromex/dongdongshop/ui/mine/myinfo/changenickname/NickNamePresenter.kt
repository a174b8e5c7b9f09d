/*
 * Checks a new nickname's length and posts it with the login token to the member update endpoint,
 * then calls the view's saveSuccess when the JSON callback succeeds.
 */
package com.dorromex.dongdongshop.ui.mine.myinfo.changenickname

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class NickNamePresenter(context: Context): BaseKPresenter<NickNameContract.View>(context), NickNameContract.Presenter{
    override fun setUserInfo(nickname: String) {
        val params = HttpParams()
        params.put("token", LoginUtils.getToken())
        // Length is measured on the trimmed text but the value is sent as passed in; the allowed
        // range is 2–16, so "a" (1) or a 17-character name stops with a toast and sends no
        // request.
        if (nickname.trim().length > 1){
            params.put("nickname",nickname)
        }else{
            ToastUtils.showShort("请输入昵称,2-16个字符")
            return
        }
        if (nickname.trim().length > 16){
            ToastUtils.showShort("请输入昵称,2-16个字符")
            return
        }
        OkGo.post<BaseResponse<String>>("https://api.example/Apis/Member/updateInfo")
            .tag(mRootView)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<String>?) {
                    // Skipped when mRootView is null.
                    mRootView?.saveSuccess()
                }
            })
    }
}
