/*
 * Sends payment requests for an order: orderPay posts to the order_pay endpoint and orderPay2 to
 * fill_price, and they differ only in that endpoint. Payment type "1" first requires WeChat to be
 * installed, then parses the response data as a WechatBean for the view's orderPaySuccess2. Any
 * other type parses the data as a String for orderPaySuccess1. Each request sends the login token,
 * the order id and the type. The view is called only when both the response and its data are
 * non-null and a view is still attached.
 */
package com.dorromex.dongdongshop.ui.mine.order.payment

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

class OrderPaymentPresenter(context: Context) : BaseKPresenter<OrderPaymentContract.View>(context), OrderPaymentContract.Presenter {

    override fun orderPay(order_id  : String,payment_type: String) {
        // For example, orderPay("42", "1") without WeChat installed shows a short toast and
        // returns without sending any request.
        if (payment_type == "1") {
            if(!StringUtils.isWeixinAvilible(mContext)){
                ToastUtils.showShort("您还未安装微信")
                return
            }
            // The form fields are the current login token, the order id and the type code chosen
            // on screen.
            val params = HttpParams().apply {
                put("token", LoginUtils.getToken())
                put("order_id", order_id)
                put("payment_type", payment_type)
            }
            OkGo.post<BaseResponse<WechatBean>>("https://shop.example/Apis/OrderApi/order_pay")
                    .tag(mRootView)
                    .params(params)
                    .execute(object : JsonCallback<BaseResponse<WechatBean>>(mContext, true) {
                        // A null response or null data ends the callback silently, and a detached
                        // view (null mRootView) is skipped, so the screen gets no success call in
                        // either case.
                        override fun onSuccess(success: BaseResponse<WechatBean>?) {
                            success?.let {
                                it.data?.let {
                                    mRootView?.orderPaySuccess2(it)
                                }
                            }
                        }
                    })
        } else {
            // Every type other than "1", such as the default "2", expects the data to be an Alipay
            // order string, which the view passes to PayTask.
            val params = HttpParams().apply {
                put("token", LoginUtils.getToken())
                put("payment_type", payment_type)
                put("order_id", order_id)
            }
            OkGo.post<BaseResponse<String>>("https://shop.example/Apis/OrderApi/order_pay")
                    .tag(mRootView)
                    .params(params)
                    .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                        override fun onSuccess(success: BaseResponse<String>?) {
                            success?.let {
                                it.data?.let {
                                    mRootView?.orderPaySuccess1(it)
                                }
                            }
                        }
                    })
        }
    }
    /**
     * Mirrors orderPay step for step, but posts to the fill_price endpoint. The screen calls it
     * whenever its type extra is not "1".
     */
    override fun orderPay2(order_id  : String,payment_type: String) {
        if (payment_type == "1") {
            // The WeChat install check runs before any request, so an unpaid difference is never
            // requested when WeChat cannot be opened.
            if(!StringUtils.isWeixinAvilible(mContext)){
                ToastUtils.showShort("您还未安装微信")
                return
            }
            val params = HttpParams().apply {
                put("token", LoginUtils.getToken())
                put("order_id", order_id)
                put("payment_type", payment_type)
            }
            OkGo.post<BaseResponse<WechatBean>>("https://shop.example/Apis/OrderApi/fill_price")
                    .tag(mRootView)
                    .params(params)
                    .execute(object : JsonCallback<BaseResponse<WechatBean>>(mContext, true) {
                        // The WechatBean fields are copied into a PayReq by the view; a response
                        // without data never reaches it.
                        override fun onSuccess(success: BaseResponse<WechatBean>?) {
                            success?.let {
                                it.data?.let {
                                    mRootView?.orderPaySuccess2(it)
                                }
                            }
                        }
                    })
        } else {
            val params = HttpParams().apply {
                put("token", LoginUtils.getToken())
                put("payment_type", payment_type)
                put("order_id", order_id)
            }
            // The same endpoint as the WeChat branch, but the response data is read as a plain
            // string.
            OkGo.post<BaseResponse<String>>("https://shop.example/Apis/OrderApi/fill_price")
                    .tag(mRootView)
                    .params(params)
                    .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                        // As in orderPay, the view is called only when a response with non-null
                        // data arrives and the view is still attached.
                        override fun onSuccess(success: BaseResponse<String>?) {
                            success?.let {
                                it.data?.let {
                                    mRootView?.orderPaySuccess1(it)
                                }
                            }
                        }
                    })
        }
    }


}
