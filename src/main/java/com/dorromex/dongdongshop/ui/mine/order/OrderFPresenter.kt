/*
 * Sends order actions and the paged order-list query to the server and passes the outcome to the
 * attached view. Each method posts a form carrying the login token plus either an order id or a
 * type and page. Each request is tagged with the context, so OkGo can cancel them as a group. On
 * success each method calls the matching view callback through mRootView, and if that is null the
 * reply is dropped. Calls run asynchronously and on their own, so replies may come back in any
 * order.
 */
package com.dorromex.dongdongshop.ui.mine.order

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class OrderFPresenter(context: Context) :
        BaseKPresenter<OrderFContract.View>(context),
        OrderFContract.Presenter {
    /**
     * Asks the server to remind the seller to ship this order. The view is told only of success.
     */
    override fun remindDelivery(order_id: String) {
        OkGo.post<BaseResponse<List<String>>>("https://api.example/Apis/OrderApi/remind_delivery")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("order_id", order_id)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext, true) {
                    // The returned string list is ignored, so any successful reply with any body
                    // fires the callback.
                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        mRootView?.remindDeliverySuccess()
                    }
                })
    }

    /**
     * Confirms receipt of the order. As with the other actions, a failure produces no view
     * callback here.
     */
    override fun confirmOrder(order_id: String) {
        OkGo.post<BaseResponse<List<String>>>("https://api.example/Apis/OrderApi/confirm")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("order_id", order_id)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        mRootView?.confirmOrderSuccess()
                    }
                })
    }

    /**
     * Deletes the order on the server, then tells the view so it can update.
     */
    override fun delOrder(order_id: String) {
        OkGo.post<BaseResponse<List<String>>>("https://api.example/Apis/OrderApi/del_order")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("order_id", order_id)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        mRootView?.delOrderSuccess()
                    }
                })
    }

    /**
     * Cancels the order. The same token and order_id form is used as in the other actions.
     */
    override fun cancelOrder(order_id: String) {
        OkGo.post<BaseResponse<List<String>>>("https://api.example/Apis/OrderApi/cancel_order")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("order_id", order_id)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        mRootView?.cancelOrderSuccess()
                    }
                })
    }

    /**
     * Loads one page of orders of the given type. The page number goes out as the string parameter
     * "p", so page 2 is sent as "2".
     */
    override fun getDataList(page: Int, type: String) {
        OkGo.post<BaseResponse<OrderBean>>("https://api.example/Apis/Member/order")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("type", type)
                .params("p", page.toString())
                .execute(object : JsonCallback<BaseResponse<OrderBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<OrderBean>?) {
                        // A null response or null data counts as failure. The view's error
                        // callback runs, and the return leaves onSuccess before getDataList is
                        // called.
                        val orderBean = success?.data ?: run {
                            mRootView?.getDataListError()
                            return
                        }
                        mRootView?.getDataList(orderBean)
                    }

                    override fun onError(response: Response<BaseResponse<OrderBean>>?) {
                        // The base callback's error handling runs first. The view then gets the
                        // same error signal it gets for missing data.
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }
}
