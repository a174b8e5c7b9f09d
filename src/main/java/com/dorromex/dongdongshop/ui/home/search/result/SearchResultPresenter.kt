/*
 * Sends a paged item search for a keyword and category to the item-list endpoint and passes the
 * outcome to the attached view. JsonCallback parses the response and leads to one of two view
 * calls: the item list on success, or an error notice on failure.
 */
package com.dorromex.dongdongshop.ui.home.search.result

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class SearchResultPresenter(context:Context):BaseKPresenter<SearchResultContract.View>(context),SearchResultContract.Presenter{

    override fun getDataList(keyword: String, cat_id: String, page: Int, isShow: Boolean) {
        OkGo.post<BaseResponse<List<SearchResultBean>>>("https://shop.example/Apis/ItemApi/getItemList")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("cat_id",cat_id)
                .params("keyword",keyword)
                .params("user_id", LoginUtils.getUser()?.id)
                .params("p",page)
                .execute(object :JsonCallback<BaseResponse<List<SearchResultBean>>>(mContext,isShow){
                    override fun onSuccess(success:BaseResponse<List<SearchResultBean>>?){
                        (success?.data ?: emptyList()).let {
                            mRootView?.getDataList(it.toMutableList())
                        }
                    }

                    override fun onError(response: Response<BaseResponse<List<SearchResultBean>>>?) {
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }

}
