/*
 * Sends each refund-list action as a form POST through OkGo, with the token from LoginUtils, and
 * passes the result to the view. Each request is tagged with mContext and handled by a
 * JsonCallback built with mContext and true. Results reach the view only through mRootView, so
 * nothing is delivered while it is null. Only getDataList reports failures to the view: through
 * getDataListError, both when the request errors and when a response has no data.
 */
package com.dorromex.dongdongshop.ui.mine.order

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class OrderRefundPresenter(context: Context) :BaseKPresenter<OrderRefundContract.View>(context),OrderRefundContract.Presenter {
    override fun expressNum(sn: String, express_name: String, invoice_no: String) {
        // Posts sn with express_name and invoice_no to after_refund. On success the view gets
        // expressNumSuccess; with no onError override, a failure sends nothing to the view.
        OkGo.post<BaseResponse<Void?>?>("https://api.example/Apis/OrderApi/after_refund").tag(mContext)
            .params("token", LoginUtils.getToken())
            .params("sn", sn)
            .params("express_name", express_name)
            .params("invoice_no", invoice_no)
            .execute(object : JsonCallback<BaseResponse<Void?>?>(mContext, true) {
                override fun onSuccess(success: BaseResponse<Void?>?) {
                    mRootView?.expressNumSuccess()
                }
            })
    }

    override fun delRefund(refund_id: String) {
        // Sends the same endpoint and parameters as cancelRefund. The two differ only in which
        // view callback fires on success.
        OkGo.post<BaseResponse<Void?>?>("https://api.example/Apis/OrderApi/cancel_refund").tag(mContext)
            .params("token", LoginUtils.getToken())
            .params("refund_id", refund_id)
            .execute(object : JsonCallback<BaseResponse<Void?>?>(mContext, true) {
                override fun onSuccess(success: BaseResponse<Void?>?) {
                    mRootView?.delRefundSuccess()
                }
            })
    }

    override fun cancelRefund(refund_id: String) {
        OkGo.post<BaseResponse<Void?>?>("https://api.example/Apis/OrderApi/cancel_refund").tag(mContext)
            .params("token", LoginUtils.getToken())
            .params("refund_id", refund_id)
            .execute(object : JsonCallback<BaseResponse<Void?>?>(mContext, true) {
                override fun onSuccess(success: BaseResponse<Void?>?) {
                    mRootView?.cancelRefundSuccess()
                }
            })
    }

    override fun getDataList(p: Int) {
        // p is passed through unchanged, and the view receives each response's list on its own, so
        // any merging of results is left to the view.
        OkGo.post<BaseResponse<List<OrderRefundBean>>?>("https://api.example/Apis/OrderApi/refund_list").tag(mContext)
            .params("token", LoginUtils.getToken())
            .params("p", p)
            .execute(object : JsonCallback<BaseResponse<List<OrderRefundBean>>?>(mContext, true) {
                override fun onSuccess(success: BaseResponse<List<OrderRefundBean>>?) {
                    // A response with null data counts as a failed load. getDataList only ever
                    // receives a non-null list, which may be empty.
                    success?.data?.let {
                        mRootView?.getDataList(it)
                    } ?: mRootView?.getDataListError()
                }

                // Runs JsonCallback's own error handling first, then reports the same failure as a
                // response with null data.
                override fun onError(response: Response<BaseResponse<List<OrderRefundBean>>?>?) {
                    super.onError(response)
                    mRootView?.getDataListError()
                }
            })
    }
}
