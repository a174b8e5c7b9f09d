/*
 * Fetches one top category's detail from the server and passes it to the bound view, or tells the
 * view that the request failed.
 */
package com.dorromex.dongdongshop.ui.classify.twoclassify

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class Indicator1Presenter(context: Context) : BaseKPresenter<Indicator1Contract.View>(context), Indicator1Contract.Presenter {

    /**
     * The banner and the sub-categories (with their children) of one top category; type "1" is
     * the form the home category page uses for its grid.
     */
    override fun getDataList(cat_id: String, isShow: Boolean) {
        OkGo.post<BaseResponse<ClassifyDetailBean>>("https://api.example/Apis/ItemApi/getItemAllCategory")
                .tag(mRootView)
                .params("cat_id", cat_id)
                .params("type", "1")
                .execute(object : JsonCallback<BaseResponse<ClassifyDetailBean>>(mContext, isShow) {
                    override fun onSuccess(success: BaseResponse<ClassifyDetailBean>?) {
                        // A code-1 answer with null data still reaches this point, but it is
                        // dropped, so the view gets no call in that case.
                        success?.data?.let { mRootView?.getDataList(it) }
                    }

                    override fun onError(response: Response<BaseResponse<ClassifyDetailBean>>?) {
                        // super.onError toasts a refusal's info first. The view then hears of
                        // every failure, refused or not, through getDataListError.
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }
}
