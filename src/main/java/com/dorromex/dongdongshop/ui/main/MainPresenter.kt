/*
 * Sends authenticated POST requests for the main screen with OkGo, adding the token from
 * LoginUtils and tagging each request with mContext. getCoupon passes the server's info text to
 * the view through getCouponSuccess. getUserInfo shows nothing on the view: it copies profile
 * fields from the response onto the user object returned by LoginUtils.getUser.
 */
package com.dorromex.dongdongshop.ui.main

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.login.UserBean
import com.dorromex.dongdongshop.ui.mine.myinfo.MyInfoBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class MainPresenter(context: Context): BaseKPresenter<MainContract.View>(context),MainContract.Presenter {
    override fun getCoupon() {
        OkGo.post<BaseResponse<Void>>("https://mall.example/Apis/Member/get_coupon")
            .tag(mContext)
            .params("token", LoginUtils.getToken())
            .execute(object: JsonCallback<BaseResponse<Void>>(mContext,true){
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // The view is null-safe, so a result that arrives after detachView is dropped;
                    // a null info throws at !!.
                    mRootView?.getCouponSuccess(success?.info!!)
                }

            })
    }

    override fun getUserInfo() {
        OkGo.post<BaseResponse<MyInfoBean>>("https://mall.example/Apis/Member/userInfo")
            .tag(mContext)
            .params("token",LoginUtils.getToken())
            .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(mContext,true){
                override fun onSuccess(success: BaseResponse<MyInfoBean>?) {
                    val data=success?.data
                    // Requires a logged-in user, or !! throws; MainActivity calls this only when
                    // isLogin is true. Fields are assigned on the returned instance, and nothing
                    // here saves it.
                    val user: UserBean = LoginUtils.getUser()!!
                    user.nickname=data!!.nickname
                    user.mobile=data.mobile
                    user.avatar=data.avatar
                    user.wxBindStatus=data.wxBindStatus
                    user.mobileBindStatus=data.mobileBindStatus
                    // This is the value that MainActivity.setTag reads when it picks the push tag.
                    user.isJpush=data.isJpush
                    user.formUnionStatus=data.formUnionStatus
                    user.passwordSetStatus=data.passwordSetStatus

                }

            })
    }


}
