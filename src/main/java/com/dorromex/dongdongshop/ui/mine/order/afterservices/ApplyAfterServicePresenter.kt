/*
 * Builds a single multipart POST for a refund request: text fields from the arguments and the
 * login token, then one file part for each image path. A success goes to the view as
 * onReturnSuccess. An error first runs JsonCallback's own handling and then reaches the view as
 * onReturnError.
 */
package com.dorromex.dongdongshop.ui.mine.order.afterservices

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import java.io.File

class ApplyAfterServicePresenter(context: Context):BaseKPresenter<ApplyAfterServiceContract.View>(context) ,ApplyAfterServiceContract.Presenter{
    override fun onReturn(
        refund_type: String,
        item_ids: String,
        item_code: String,
        refund_reason: String,
        order_id: String,
        refund_id: String,
        files: List<String>
    ) {
        val httpParams = HttpParams()
        httpParams.put("token", LoginUtils.getToken())
        httpParams.put("refund_type", refund_type)
        httpParams.put("item_ids", item_ids)
        httpParams.put("item_code", item_code)
        httpParams.put("refund_reason", refund_reason)
        httpParams.put("order_id", order_id)
        httpParams.put("refund_id", refund_id)
        // Image parts are keyed by their index, so paths [a, b] become images0 and images1. An
        // empty list sends no file parts.
        for (i in files.indices) {
            httpParams.put("images$i", File(files[i]))
        }
        // isMultipart(true) sends the body as multipart, which carries the File parts. This
        // request is tagged with mRootView, not mContext.
        OkGo.post<BaseResponse<Void?>?>("https://api.example/Apis/OrderApi/refund")
            .isMultipart(true)
            .tag(mRootView).params(httpParams)
            .execute(object : JsonCallback<BaseResponse<Void?>?>(mContext, true) {
                override fun onSuccess(success: BaseResponse<Void?>?) {
                    mRootView?.onReturnSuccess()
                }

                override fun onError(response: Response<BaseResponse<Void?>?>?) {
                    super.onError(response)
                    mRootView?.onReturnError()
                }
            })

    }
}
