/*
 * Checks the typed donation amount, then posts the same four form fields to one endpoint. The
 * payment type decides the expected response: "1" reads a WechatBean and passes it to
 * clubPointMoneySuccess2, and any other value reads a String and passes it to
 * clubPointMoneySuccess1. Each request is tagged with the current view.
 */
package com.dorromex.dongdongshop.ui.association.associationtask.donation

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.WechatBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.StringUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class DonationPresenter (context: Context) : BaseKPresenter<DonationContract.View>(context), DonationContract.Presenter{
    /**
     * Checks run in order. Empty input gets its own message. Non-numbers (such as ".") and negative
     * amounts share one toast; zero gets another. The amount is sent as the typed string, not the
     * parsed number.
     */
    override fun  clubPointMoney(club_id :String,amount_points :String,payment_type :String){
        if (amount_points == ""){
            ToastUtils.showShort("输入捐赠金额！")
            return
        }
        if (amount_points.toDoubleOrNull() == null || amount_points.toDouble() < 0){
            ToastUtils.showShort("输入正确的捐赠金额！")
            return
        }
        // Example: "0.001" is a number and not negative, so it reaches this check and is rejected,
        // while "0.01" passes.
        if (amount_points.toDouble() < 0.01){
            ToastUtils.showShort("捐赠金额不能小于0.01")
            return
        }

        if(payment_type=="1") {
            // Only the WeChat path checks that WeChat is installed; the other path posts without
            // an app check.
            if (!StringUtils.isWeixinAvilible(mContext)) {
                ToastUtils.showShort("您还未安装微信")
                return
            }

            // Both branches send identical fields to the same URL; they differ only in the
            // response type and the view callback.
            val params = HttpParams()
            params.put("token", LoginUtils.getToken())
            params.put("club_id", club_id)
            params.put("amount_points", amount_points)
            params.put("payment_type", payment_type)
            OkGo.post<BaseResponse<WechatBean>>("https://shop.example/Apis/Club/clubPointMoney")
                .tag(mRootView)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<WechatBean>>(mContext, true) {
                    override fun onSuccess(t: BaseResponse<WechatBean>?) {
                        val data = t?.data
                        // A null response or null data ends the call without any view callback.
                        if (data != null) {
                            mRootView?.clubPointMoneySuccess2(data)
                        }
                    }
                })
        }else{
            val params = HttpParams()
            params.put("token", LoginUtils.getToken())
            params.put("club_id", club_id)
            params.put("amount_points", amount_points)
            params.put("payment_type", payment_type)
            // Here the data is a plain string, and the view hands it to Alipay as the order.
            OkGo.post<BaseResponse<String>>("https://shop.example/Apis/Club/clubPointMoney")
                .tag(mRootView)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                    override fun onSuccess(t: BaseResponse<String>?) {
                        val data = t?.data
                        if (data != null) {
                            mRootView?.clubPointMoneySuccess1(data)
                        }
                    }
                })
        }
    }
}
