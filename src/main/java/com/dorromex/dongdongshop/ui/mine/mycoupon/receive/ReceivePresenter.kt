/*
 * Sends the two coupon requests behind the receive screen and reports results to the view held by
 * the base presenter. Each call posts the login token with OkGo, tags the request with the view so
 * it can be cancelled by that tag, and reaches the view through mRootView, which may be null.
 */
package com.dorromex.dongdongshop.ui.mine.mycoupon.receive

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class ReceivePresenter(context: Context) : BaseKPresenter<ReceiveContract.View>(context), ReceiveContract.Presenter {
    /**
     * Claims one coupon; the view learns only that the call succeeded, because the returned string
     * data is never read.
     */
    override fun getCoupon(coupon_id: String) {
        OkGo.post<BaseResponse<String>>("https://shop.example/Apis/Member/get_coupon")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("coupon_id", coupon_id)
                .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<String>?) {
                        mRootView?.getCouponSuccess()
                    }
                })
    }

    /**
     * Loads the coupon list; the view gets either the data or getDataListError, never both.
     */
    override fun getDataList() {
        OkGo.post<BaseResponse<List<ReceiveBean>>>("https://shop.example/Apis/Member/coupon_list")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<List<ReceiveBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<ReceiveBean>>?) {
                        // A null response or null data leaves the shown list unchanged and only
                        // ends the refresh.
                        success?.data?.let { mRootView?.getDataList(it) } ?: mRootView?.getDataListError()
                    }

                    // Runs the base error handling first, then tells the view the load failed so
                    // its refresh also ends on network or parse errors.
                    override fun onError(response: Response<BaseResponse<List<ReceiveBean>>>?) {
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }

}
