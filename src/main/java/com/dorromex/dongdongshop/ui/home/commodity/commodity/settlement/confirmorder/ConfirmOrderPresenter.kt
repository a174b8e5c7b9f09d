/*
 * Sends the confirm-order screen's requests through OkGo and passes each parsed response to the
 * View. confirmOrder loads the order summary, and getDelivery loads the fee for a receiver, a cart
 * and a total. The three pay methods post the same cart payment form and differ only in how the
 * response data is typed and which View callback gets it. Every request carries the login token
 * and is tagged with mRootView. Each payment request posts a CHANGE_USERINFO_CODE event on
 * EventBus once it finishes, whether it succeeded or failed.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.confirmorder

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.WechatBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus

class ConfirmOrderPresenter
constructor(context: Context) : BaseKPresenter<ConfirmOrderContract.View>(context), ConfirmOrderContract.Presenter {
    override fun getDelivery(receiver_id: String, cart_ids: String, total_price: String) {
        // The tag groups this request under the view, so it can be cancelled along with the other
        // requests tagged the same way.
        OkGo.post<BaseResponse<DeliveryBean>>("https://shop.example/Apis/Cart/getDeliveryByArea1")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("receiver_id",receiver_id)
                .params("cart_ids",cart_ids)
                .params("total_price",total_price)
                .execute(object : JsonCallback<BaseResponse<DeliveryBean>>(mContext, true) {
                    // A response with null data is dropped with no View call. This method has no
                    // onError override, so a failure gets no View callback here.
                    override fun onSuccess(success: BaseResponse<DeliveryBean>?) {
                        success?.data?.let {
                            mRootView?.getDeliverySuccess(it)
                        }
                    }
                })
    }

    override fun orderPayByWechat(cart_ids: String, is_use_score: String, coupon_id: String, payment_type: String, address_id: String) {
        // Posts the same form as orderPayByAliPay and orderPayByBlance, but parses the data block
        // as a WechatBean.
        OkGo.post<BaseResponse<WechatBean>>("https://shop.example/Apis/Cart/cartPayOrder")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("cart_ids",cart_ids)
                .params("is_use_score",is_use_score)
                .params("coupon_id",coupon_id)
                .params("payment_type",payment_type)
                .params("address_id",address_id)
                .execute(object : JsonCallback<BaseResponse<WechatBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<WechatBean>?) {
                        success?.data?.let {
                            mRootView?.orderPayByWechatSuccess(it)
                        }
                    }

                    // super.onError runs first, then the View is told the submit has finished. On
                    // success, submitItemOrderFinish is not called.
                    override fun onError(response: Response<BaseResponse<WechatBean>>?) {
                        super.onError(response)
                        mRootView?.submitItemOrderFinish()
                    }

                    // OkGo calls onFinish after either onSuccess or onError, so the user-info
                    // change event is posted whatever the outcome, after the View callback.
                    override fun onFinish() {
                        super.onFinish()
                        EventBus.getDefault().post(Event(EventCode.CHANGE_USERINFO_CODE))
                    }
                })
    }

    override fun orderPayByAliPay(cart_ids: String, is_use_score: String, coupon_id: String, payment_type: String, address_id: String) {
        // Parses the data as a plain String and passes it to orderPayByAliPaySuccess unchanged.
        OkGo.post<BaseResponse<String>>("https://shop.example/Apis/Cart/cartPayOrder")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("cart_ids",cart_ids)
                .params("is_use_score",is_use_score)
                .params("coupon_id",coupon_id)
                .params("payment_type",payment_type)
                .params("address_id",address_id)
                .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<String>?) {
                        success?.data?.let {
                            mRootView?.orderPayByAliPaySuccess(it)
                        }
                    }

                    override fun onError(response: Response<BaseResponse<String>>?) {
                        super.onError(response)
                        mRootView?.submitItemOrderFinish()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        EventBus.getDefault().post(Event(EventCode.CHANGE_USERINFO_CODE))
                    }
                })
    }

    override fun orderPayByBlance(cart_ids: String, is_use_score: String, coupon_id: String, payment_type: String, address_id: String) {
       // The fields are first collected in an HttpParams and attached in one call, unlike the
       // other two pay methods; the form that is posted holds the same six fields.
       var params=HttpParams()
        params.put("token", LoginUtils.getToken())
        params.put("cart_ids",cart_ids)
        params.put("is_use_score",is_use_score)
        params.put("coupon_id",coupon_id)
        params.put("payment_type",payment_type)
        params.put("address_id",address_id)

        // Here the data is expected as a list of strings.
        OkGo.post<BaseResponse<List<String>>>("https://shop.example/Apis/Cart/cartPayOrder")
                .tag(mRootView)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        success?.data?.let {
                            mRootView?.orderPayByBlanceSuccess(it)
                        }
                    }

                    override fun onError(response: Response<BaseResponse<List<String>>>?) {
                        super.onError(response)
                        mRootView?.submitItemOrderFinish()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        EventBus.getDefault().post(Event(EventCode.CHANGE_USERINFO_CODE))
                    }
                })
    }

    // The ids string is sent as cart_id exactly as given; nothing here splits or checks it.
    override fun confirmOrder(ids: String) {
        OkGo.post<BaseResponse<ConfirmOrderBean>>("https://shop.example/Apis/Cart/cartbuyGoods")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("cart_id", ids)
                .execute(object : JsonCallback<BaseResponse<ConfirmOrderBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<ConfirmOrderBean>?) {
                        // For example, if the data field is null or missing, no View method is
                        // called, and the screen keeps whatever it showed before.
                        success?.data?.let {
                            mRootView?.onConfrimOrderSuccess(it)
                        }
                    }

                    // A failure calls getBuyGoodsDataError instead of submitItemOrderFinish. This
                    // request has no onFinish override, so it posts no EventBus event.
                    override fun onError(response: Response<BaseResponse<ConfirmOrderBean>>?) {
                        super.onError(response)
                        mRootView?.getBuyGoodsDataError()
                    }
                })
    }
}
