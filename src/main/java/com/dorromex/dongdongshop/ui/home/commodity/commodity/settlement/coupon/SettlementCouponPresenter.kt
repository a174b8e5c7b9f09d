/*
 * Requests the coupons usable for an order of a given total price and passes them to the
 * settlement coupon view. The request posts the login token and the total price, and it is tagged
 * with the view so it can be cancelled by that tag. Its result goes to one of two view callbacks:
 * the coupon list on success, or an error notice after the base error handling.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.coupon

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class SettlementCouponPresenter(context: Context) : BaseKPresenter<SettlementCouponContract.View>(context), SettlementCouponContract.Presenter {


    override fun getDataList(totalPrice: String, isShow: Boolean) {
        OkGo.post<BaseResponse<List<SettlementCouponBean>>>("https://shop.example/Apis/OrderApi/getCouponsList")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("total_price", totalPrice)
                .execute(object : JsonCallback<BaseResponse<List<SettlementCouponBean>>>(mContext, isShow) {
                    // A null response or null data reaches neither view callback, so the view is
                    // left as it was.
                    override fun onSuccess(success: BaseResponse<List<SettlementCouponBean>>?) {
                        if (success != null) {
                            val data = success.data
                            if (data != null) {
                                mRootView?.getDataList(data.toMutableList())
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<List<SettlementCouponBean>>>?) {
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }
}
