/*
 * Implements the order detail presenter with one OkGo POST per action, each sending the login
 * token and the order id as form parameters. Every request is tagged with the context, so requests
 * can be cancelled together by that tag. JsonCallback parses the body into BaseResponse, and
 * success handlers forward to mRootView. When no view is attached, mRootView is null and the
 * result is dropped. getDataList passes the parsed detail on and reports errors; the four action
 * methods only signal success and ignore the response body.
 */
package com.dorromex.dongdongshop.ui.mine.order.detail

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class OrderDetailPresenter(context: Context):BaseKPresenter<OrderDetailContract.View>(context),OrderDetailContract.Presenter{
    override fun getDataList(order_id: String) {
        OkGo.post<BaseResponse<OrderDetailBean>>("https://api.example/Apis/OrderApi/detail")
                .tag(mContext)
                .params("token",LoginUtils.getToken())
                .params("order_id",order_id)
                .execute(object :JsonCallback<BaseResponse<OrderDetailBean>>(mContext,true){
                    override fun onSuccess(response: BaseResponse<OrderDetailBean>?) {
                        // If the response or its data is null, nothing reaches the view, so it
                        // gets neither the detail nor the error callback.
                        response?.data?.let {
                            mRootView?.getDataList(it)
                        }
                    }

                    override fun onError(response: Response<BaseResponse<OrderDetailBean>>?) {
                        // The base error handling runs first, then the view is told that loading
                        // failed so it can update its state.
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }

    override fun confirmOrder(order_id: String) {
        OkGo.post<BaseResponse<List<String>>>("https://api.example/Apis/OrderApi/confirm")
                .tag(mContext)
                .params("token",LoginUtils.getToken())
                .params("order_id",order_id)
                .execute(object :JsonCallback<BaseResponse<List<String>>>(mContext,true){
                    // The returned list is not read; reaching onSuccess is treated as
                    // confirmation.
                    override fun onSuccess(response: BaseResponse<List<String>>?) {
                        mRootView?.confirmOrderSuccess()
                    }
                })
    }

    /**
     * Same request shape as confirmOrder, against the delete endpoint; only success is forwarded.
     */
    override fun delOrder(order_id: String) {
        OkGo.post<BaseResponse<List<String>>>("https://api.example/Apis/OrderApi/del_order")
                .tag(mContext)
                .params("token",LoginUtils.getToken())
                .params("order_id",order_id)
                .execute(object :JsonCallback<BaseResponse<List<String>>>(mContext,true){
                    override fun onSuccess(response: BaseResponse<List<String>>?) {
                        mRootView?.delOrderSuccess()
                    }
                })
    }

    /**
     * Cancels the order; errors get only JsonCallback's default handling and no view callback.
     */
    override fun cancelOrder(order_id: String) {
        OkGo.post<BaseResponse<List<String>>>("https://api.example/Apis/OrderApi/cancel_order")
                .tag(mContext)
                .params("token",LoginUtils.getToken())
                .params("order_id",order_id)
                .execute(object :JsonCallback<BaseResponse<List<String>>>(mContext,true){
                    override fun onSuccess(response: BaseResponse<List<String>>?) {
                        mRootView?.cancelOrderSuccess()
                    }
                })
    }

    /**
     * Asks for the order to be shipped; as with the other actions, the view hears only about
     * success.
     */
    override fun remindDelivery(order_id: String) {
        OkGo.post<BaseResponse<List<String>>>("https://api.example/Apis/OrderApi/remind_delivery")
                .tag(mContext)
                .params("token",LoginUtils.getToken())
                .params("order_id",order_id)
                .execute(object :JsonCallback<BaseResponse<List<String>>>(mContext,true){
                    override fun onSuccess(response: BaseResponse<List<String>>?) {
                        mRootView?.remindDeliverySuccess()
                    }
                })
    }
}
