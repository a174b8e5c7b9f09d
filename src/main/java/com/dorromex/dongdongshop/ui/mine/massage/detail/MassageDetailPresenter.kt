/*
 * Fetches one message detail by posting the token and message id through OkGo, with the request
 * tagged by the view. On success the parsed detail is passed to the view's getDataList.
 */
package com.dorromex.dongdongshop.ui.mine.massage.detail

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class MassageDetailPresenter(context: Context) : BaseKPresenter<MassageDetailContract.View>(context),
        MassageDetailContract.Presenter {

    override fun getDataList(message_id : String) {
        OkGo.post<BaseResponse<MassageDetailBean>>("https://shop.example/Apis/Message/detail")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("message_id", message_id)
                .execute(object : JsonCallback<BaseResponse<MassageDetailBean>>(mContext,true){
                    // A null response or null data is dropped silently, and since onError is not
                    // overridden, failures go only to JsonCallback's own handling; the view gets
                    // no error call either way.
                    override fun onSuccess(success: BaseResponse<MassageDetailBean>?) {
                        success?.let {
                            it.data?.let {data ->
                                mRootView?.getDataList(data)
                            }
                        }
                    }
                })

    }

}
