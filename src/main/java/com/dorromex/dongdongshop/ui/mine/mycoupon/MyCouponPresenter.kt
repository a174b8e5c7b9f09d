/*
 * Loads one page of the member's coupons of a given type. It posts the login token, the type and
 * the page number, then passes the list to the attached view or tells the view that the load
 * failed. Each request is tagged with the view.
 */
package com.dorromex.dongdongshop.ui.mine.mycoupon

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class MyCouponPresenter(context: Context) : BaseKPresenter<MyCouponContract.View>(context), MyCouponContract.Presenter {
    override fun getDataList(type: Int, page: Int, isShow:Boolean) {
        OkGo.post<BaseResponse<List<CouponBean>>>("https://shop.example/Apis/Member/coupon")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("type",type)
                .params("p",page)
                .execute(object :JsonCallback<BaseResponse<List<CouponBean>>>(mContext,isShow){
                    override fun onSuccess(success: BaseResponse<List<CouponBean>>?) {
                        // Null data is reported as a failed load, as onError does.
                        if (success?.data != null){
                            // mRootView is nullable, so a result that arrives while no view is
                            // attached is dropped.
                            mRootView?.getDataList(success.data!!)
                        } else {
                            mRootView?.getDataListError()
                        }
                    }

                    override fun onError(response: Response<BaseResponse<List<CouponBean>>>?) {
                        // The super call runs JsonCallback's own error handling before the view is
                        // told that the load failed.
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }
}
