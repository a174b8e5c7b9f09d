/*
 * Loads a brand's items by POSTing brand_id with OkGo to the brand item list endpoint.
 * JsonCallback parses the reply into a BaseResponse that wraps a list of SearchResultBean. The
 * presenter passes the result to the attached view as getDataListSuccess or getDataListError.
 * Every outcome calls exactly one of these, so the screen can always end its refresh.
 */
package com.dorromex.dongdongshop.ui.mine.special.detail

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 * Description :<br>
 * 品牌专场（商品列表）
 */
class SpecialDetailPresenter(context: Context) : BaseKPresenter<SpecialDetailContract.View>(context),
        SpecialDetailContract.Presenter {

    override fun getDataList(brand_id: String) {
        OkGo.post<BaseResponse<MutableList<SearchResultBean>>>("https://shop.example/Apis/ItemApi/brand_item_list")
                .tag(mRootView)
                .params("brand_id", brand_id)
                .execute(object : JsonCallback<BaseResponse<MutableList<SearchResultBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<MutableList<SearchResultBean>>?) {
                        // A null response or null data counts as a failed load, and ?. skips a
                        // null mRootView.
                        success?.data?.let {
                            // A list that is present but empty still counts as success, and the
                            // screen then shows its empty view.
                            mRootView?.getDataListSuccess(it)
                        } ?: mRootView?.getDataListError()
                    }

                    // JsonCallback's own error handling runs first, and then the view is told so
                    // it can stop refreshing.
                    override fun onError(response: Response<BaseResponse<MutableList<SearchResultBean>>>?) {
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }
}
