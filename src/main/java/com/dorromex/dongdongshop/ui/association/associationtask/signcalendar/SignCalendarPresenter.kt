/*
 * Sends the two POST requests behind the calendar screen, both with the login token, and hands the
 * results to the attached view. The list call forwards only a non-null data payload, and the sign
 * call reports success without reading the body.
 */
package com.dorromex.dongdongshop.ui.association.associationtask.signcalendar

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class SignCalendarPresenter(context: Context) : BaseKPresenter<SignCalendarContract.View>(context), SignCalendarContract.Presenter {

    override fun getSignLogList() {
        OkGo.post<BaseResponse<SignCalendarBean>>("https://shop.example/Apis/Member/sign_list").tag(mRootView).params("token", LoginUtils.getToken()).execute(object : JsonCallback<BaseResponse<SignCalendarBean>>(mContext, false) {
            override fun onSuccess(success: BaseResponse<SignCalendarBean>?) {
                // A null response or null data leaves the screen unchanged.
                success?.data?.let {
                    mRootView?.getSignLogListSuccess(it)
                }
            }
        })
    }

    override fun getSignLog() {
        // Any response that reaches onSuccess counts as a sign-in, whatever its content.
        OkGo.post<BaseResponse<Void>>("https://shop.example/Apis/Member/sign").tag(mRootView).params("token", LoginUtils.getToken()).execute(object : JsonCallback<BaseResponse<Void>>(mContext, false) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                mRootView?.getSignLogSuccess()
            }
        })
    }
}
