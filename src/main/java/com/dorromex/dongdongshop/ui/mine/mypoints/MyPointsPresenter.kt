/*
 * Posts the login token and page number to the score endpoint and hands the callback's
 * MyPointsBean to the attached view, or reports failure. View calls go through mRootView?, so a
 * detached view gets nothing.
 */
package com.dorromex.dongdongshop.ui.mine.mypoints

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class MyPointsPresenter(context: Context) : BaseKPresenter<MyPointsContract.View>(context), MyPointsContract.Presenter {

    override fun getDataList(page: Int, isShow: Boolean) {
        // Tagging with mContext lets OkGo cancel this request by that tag.
        OkGo.post<BaseResponse<MyPointsBean>>("https://shop.example/Apis/Member/getScore")
            .tag(mContext)
            .params("token", LoginUtils.getToken())
            .params("p", page)
            .execute(object : JsonCallback<BaseResponse<MyPointsBean>>(mContext, true) {
                // A null response or missing data is reported as getDataError.
                override fun onSuccess(success: BaseResponse<MyPointsBean>?) {
                    // With data present, the inner let returns onGetDataList's Unit, so the elvis
                    // fallback is skipped; with a null mRootView both calls do nothing.
                    success?.let {
                        it.data?.let { data ->
                            mRootView?.onGetDataList(data)
                        }
                    } ?: mRootView?.getDataError()
                }

                override fun onError(response: Response<BaseResponse<MyPointsBean>>?) {
                    // The base callback's handling runs before the view learns of the failure.
                    super.onError(response)
                    mRootView?.getDataError()
                }
            })
    }

}
