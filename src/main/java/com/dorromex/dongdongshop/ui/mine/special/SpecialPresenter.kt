/*
 * Fetches the brand-special list with a parameterless POST and routes the outcome to the view. A
 * null data field counts as an error, just like a failed request. This way the view is told in
 * both cases and can stop its refresh spinner.
 */
package com.dorromex.dongdongshop.ui.mine.special

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class SpecialPresenter(context: Context) : BaseKPresenter<SpecialContract.View>(context), SpecialContract.Presenter {

    override fun getDataList() {
        OkGo.post<BaseResponse<List<SpecialBean>>>("https://api.example/Apis/ItemApi/brand_list")
                .tag(mRootView)
                .execute(object : JsonCallback<BaseResponse<List<SpecialBean>>>(mContext, true) {
                    override fun onSuccess(t: BaseResponse<List<SpecialBean>>?) {
                        val list = t?.data
                        // An empty list is still a success here, so the view shows its empty
                        // layout rather than the error path.
                        if (list != null) {
                            mRootView?.getDataListSuccess(list)
                        } else {
                            mRootView?.getDataListError()
                        }
                    }

                    override fun onError(response: Response<BaseResponse<List<SpecialBean>>>?) {
                        // Keeps JsonCallback's own error handling before notifying the view.
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }
}
