/*
 * Turns settlement-screen requests into form POSTs against the shop's OrderApi and sends each
 * parsed response back to the attached view. Every request carries the login token from LoginUtils
 * and is tagged with the view. Callbacks reach the view through the nullable mRootView, so a
 * detached view receives nothing. The three submit methods send the same order fields and differ
 * only in payment_type and in how the response data is decoded. Each submit posts a user-info
 * change event through EventBus once its request finishes.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.LogUtils
import com.dorromex.dongdongshop.util.utilcode.StringUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus

class SettlementPresenter(context: Context) : BaseKPresenter<SettlementContract.View>(context), SettlementContract.Presenter {
    override fun getBuyGoodsData(
        itemId: String,
        number: String,
        itemSpec: String,
        spec: String, thumb: String, o_type: String, order_id: String
    ) {
        // The parameters are collected in a HttpParams first so that LogUtils can log the whole
        // set before it is sent.
        val params = HttpParams()
        params.put("token", LoginUtils.getToken())
        params.put("item_id", itemId)
        params.put("number", number)
        params.put("item_spec", itemSpec)
        params.put("spec", spec)
        params.put("thumb", thumb)
        params.put("o_type", o_type)
        params.put("order_id", order_id)
        LogUtils.v(params)
        OkGo.post<BaseResponse<SettlementBean>>("https://shop.example/Apis/OrderApi/buyGoods")
            .tag(mRootView)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<SettlementBean>>(mContext, true) {
                // Only a response with non-null data reaches the view. A null body or null data
                // leaves the screen without any callback.
                override fun onSuccess(success: BaseResponse<SettlementBean>?) {
                   success?.data?.let {
                       mRootView?.getBuyGoodsData(it)
                   }

                }

                // Calls super first, then tells the view through getBuyGoodsDataError that the
                // load failed.
                override fun onError(response: Response<BaseResponse<SettlementBean>>?) {
                    super.onError(response)
                    mRootView?.getBuyGoodsDataError()
                }
            })
    }

    override fun getDelivery(
        receiverId: String,
        itemId: String,
        number: String,
        totalPrice: String
    ) {
        // The parameters are chained onto the request directly instead of being collected in
        // HttpParams, so nothing is logged for this call.
        OkGo.post<BaseResponse<SettlementBean.Delivery>>("https://shop.example/Apis/OrderApi/getDeliveryByArea")
            .tag(mRootView)
            .params("token", LoginUtils.getToken())
            .params("receiver_id", receiverId)
            .params("item_id", itemId)
            .params("number", number)
            .params("total_price", totalPrice)
            .execute(object : JsonCallback<BaseResponse<SettlementBean.Delivery>>(mContext, true) {
                // There is no onError override here, so a failed delivery lookup produces no view
                // callback from this presenter.
                override fun onSuccess(success: BaseResponse<SettlementBean.Delivery>?) {
                    success?.data?.let {
                        mRootView?.getDelivery(it)
                    }

                }
            })
    }

    /**
     * In this submit variant the server data is a plain string, which is handed to the view
     * through submitItemOrder1. Unlike submitItemOrder2, it sends without checking
     * isWeixinAvilible.
     */
    override fun submitItemOrder1(
        itemId: String,
        number: String,
        itemSpec: String,
        spec: String,
        isUseScore: String,
        receiverId: String,
        couponId: String, thumb: String, o_type: String, order_id: String
    ) {
        val params = HttpParams()
        params.put("token", LoginUtils.getToken())
        params.put("item_id", itemId)
        params.put("number", number)
        params.put("item_spec", itemSpec)
        params.put("spec", spec)
        params.put("is_use_score", isUseScore)
        params.put("receiver_id", receiverId)
        params.put("coupon_id", couponId)
        // "2" here and "1" in the other two submits. All three post to the same endpoint and
        // differ only in this value and the response type.
        params.put("payment_type", "2")
        params.put("thumb", thumb)
        params.put("o_type", o_type)
        params.put("order_id", order_id)
        LogUtils.v(params)
        OkGo.post<BaseResponse<String>>("https://shop.example/Apis/OrderApi/submitItemOrder")
            .tag(mRootView)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                // OkGo calls onFinish once the request has ended, so the user-info change event is
                // posted after both successful and failed submits.
                override fun onFinish() {
                    super.onFinish()
                    EventBus.getDefault().post(Event(EventCode.CHANGE_USERINFO_CODE))

                }

                // Success with null data calls neither submitItemOrder1 nor submitItemOrderFinish,
                // so the view gets no callback in that case.
                override fun onSuccess(success: BaseResponse<String>?) {
                   success?.data?.let {
                       mRootView?.submitItemOrder1(it)
                   }

                }

                // On failure the view is only told that the submit is over. No order result is
                // delivered.
                override fun onError(response: Response<BaseResponse<String>>?) {
                    super.onError(response)
                    mRootView?.submitItemOrderFinish()
                }
            })
    }

    /**
     * In this submit variant the response is decoded into a WechatBean and handed to the view
     * through submitItemOrder2.
     */
    override fun submitItemOrder2(
        itemId: String,
        number: String,
        itemSpec: String,
        spec: String,
        isUseScore: String,
        receiverId: String,
        couponId: String, thumb: String, o_type: String, order_id: String
    ) {
        // Checked before any request is built. On this early return nothing is sent and Event(18) is
        // not posted; the view is told the submit finished, so it may submit again.
        if (!StringUtils.isWeixinAvilible(mContext)) {
            ToastUtils.showShort("您还未安装微信")
            mRootView?.submitItemOrderFinish()
            return
        }
        // Uses the same field set and order as submitItemOrder1. Only payment_type differs.
        val params = HttpParams()
        params.put("token", LoginUtils.getToken())
        params.put("item_id", itemId)
        params.put("number", number)
        params.put("item_spec", itemSpec)
        params.put("spec", spec)
        params.put("is_use_score", isUseScore)
        params.put("receiver_id", receiverId)
        params.put("coupon_id", couponId)
        params.put("payment_type", "1")
        params.put("thumb", thumb)
        params.put("o_type", o_type)
        params.put("order_id", order_id)
        LogUtils.v(params)
        OkGo.post<BaseResponse<WechatBean>>("https://shop.example/Apis/OrderApi/submitItemOrder")
            .tag(mRootView)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<WechatBean>>(mContext, true) {
                // Posted on finish whether the submit succeeded or failed, as in the other two
                // submit variants. It is not posted on the early return above.
                override fun onFinish() {
                    super.onFinish()
                    EventBus.getDefault().post(Event(EventCode.CHANGE_USERINFO_CODE))

                }

                override fun onSuccess(success: BaseResponse<WechatBean>?) {
                    success?.data?.let {
                        mRootView?.submitItemOrder2(it)
                    }
                }

                override fun onError(response: Response<BaseResponse<WechatBean>>?) {
                    super.onError(response)
                    mRootView?.submitItemOrderFinish()
                }
            })
    }


    /**
     * Sends exactly the parameters of submitItemOrder2, including payment_type "1", but skips the
     * isWeixinAvilible check and reads the data as a list of strings.
     */
    override fun submitItemOrder3(itemId: String, number: String, itemSpec: String, spec: String, isUseScore: String, receiverId: String, couponId: String, thumb: String, o_type: String, order_id: String) {
        val params = HttpParams()
        params.put("token", LoginUtils.getToken())
        params.put("item_id", itemId)
        params.put("number", number)
        params.put("item_spec", itemSpec)
        params.put("spec", spec)
        params.put("is_use_score", isUseScore)
        params.put("receiver_id", receiverId)
        params.put("coupon_id", couponId)
        params.put("payment_type", "1")
        params.put("thumb", thumb)
        params.put("o_type", o_type)
        params.put("order_id", order_id)
        LogUtils.v(params)
        OkGo.post<BaseResponse<MutableList<String>>>("https://shop.example/Apis/OrderApi/submitItemOrder")
            .tag(mRootView)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<MutableList<String>>>(mContext, true) {
                override fun onFinish() {
                    super.onFinish()
                    EventBus.getDefault().post(Event(EventCode.CHANGE_USERINFO_CODE))

                }

                // Null data again means no view callback. An empty list is still passed on as it
                // is.
                override fun onSuccess(success: BaseResponse<MutableList<String>>?) {
                    success?.data?.let {
                        mRootView?.submitItemOrder3(it)
                    }

                }

                // Same failure handling as the other submits: the view only gets
                // submitItemOrderFinish.
                override fun onError(response: Response<BaseResponse<MutableList<String>>>?) {
                    super.onError(response)
                    mRootView?.submitItemOrderFinish()
                }
            })
    }
}
