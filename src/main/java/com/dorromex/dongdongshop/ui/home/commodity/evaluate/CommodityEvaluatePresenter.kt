/*
 * Fetches one page of item evaluations by posting the token, item_id and page number (as "p")
 * through OkGo, tagged with the current view. JsonCallback parses the reply into a BaseResponse
 * holding a list. A reply with non-null data is forwarded to the view's getDataList. A null reply
 * or null data forwards nothing, so the view's refresh indicators stay open. Errors run the base
 * handling first and then call getDataError. Every call to the view goes through mRootView?, so
 * nothing is delivered while it is null.
 */
package com.dorromex.dongdongshop.ui.home.commodity.evaluate

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class CommodityEvaluatePresenter(context: Context) : BaseKPresenter<CommodityEvaluateContract.View>(context), CommodityEvaluateContract.Presenter {

    override fun getDataList(page: Int, item_id: String) {
        OkGo.post<BaseResponse<List<CommodityEvaluateBean>>>("https://shop.example/Apis/ItemApi/comment_list")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("item_id", item_id)
                .params("p", page)
                .execute(object : JsonCallback<BaseResponse<List<CommodityEvaluateBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<CommodityEvaluateBean>>?) {
                        if (success == null) return
                        if (success.data != null)
                            mRootView?.getDataList(success.data!!)

                    }

                    override fun onError(response: Response<BaseResponse<List<CommodityEvaluateBean>>>?) {
                        super.onError(response)
                        mRootView?.getDataError()
                    }
                })
    }

}
