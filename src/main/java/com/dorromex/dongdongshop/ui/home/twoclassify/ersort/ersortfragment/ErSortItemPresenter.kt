/*
 * Fetches one page of items for a category with an OkGo POST. It sends the token, cat_id, keyword,
 * user id and page number, then hands the parsed list to the attached view. Success always reaches
 * the view as a list, while failure reaches it through getDataListError after the callback's own
 * error handling. The context and isShow are passed on to JsonCallback.
 */
package com.dorromex.dongdongshop.ui.home.twoclassify.ersort.ersortfragment

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class ErSortItemPresenter(context: Context) :
    BaseKPresenter<ErSortItemContract.View>(context), ErSortItemContract.Presenter {

    override fun getDataList(keyword: String, cat_id: String, page: Int, isShow: Boolean) {
        OkGo.post<BaseResponse<List<SearchResultBean>>>("https://shop.example/Apis/ItemApi/getItemList")
            .tag(mRootView)
            .params("token", LoginUtils.getToken())
            .params("cat_id", cat_id)
            .params("keyword", keyword)
            .params("user_id", LoginUtils.getUser()?.id)
            .params("p", page)
            .execute(object : JsonCallback<BaseResponse<List<SearchResultBean>>>(mContext, isShow) {
                override fun onSuccess(success: BaseResponse<List<SearchResultBean>>?) {
                    // A response with no data counts as an empty page.
                    val data = success?.data ?: emptyList()
                    // The ?. call drops the result when no view is attached.
                    mRootView?.getDataList(data)
                }

                override fun onError(response: Response<BaseResponse<List<SearchResultBean>>>?) {
                    // JsonCallback's own error handling runs first, and only then does the view
                    // reset its refresh state.
                    super.onError(response)
                    mRootView?.getDataListError()
                }
            })
    }
}
