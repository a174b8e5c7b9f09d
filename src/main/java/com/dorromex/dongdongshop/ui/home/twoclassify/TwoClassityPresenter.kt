/*
 * Sends POST requests through OkGo to a shop API for the view and hands each parsed result back to
 * it. Two requests fetch category details from the same endpoint, one with type "1" and one with
 * type "2" plus a login token. A third fetches one page of items for a category with an empty
 * keyword. Every request is tagged with mRootView. Null responses are ignored.
 */
package com.dorromex.dongdongshop.ui.home.twoclassify

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.classify.twoclassify.ClassifyDetailBean
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class TwoClassityPresenter(context: Context) : BaseKPresenter<TwoClassityContract.View>(context), TwoClassityContract.Presenter {

    override fun indexGetCategory(id: String) {
        // The mRootView tag groups this request with the view's others, so OkGo can cancel them
        // together by that tag.
        OkGo.post<BaseResponse<ClassifyDetailBean>>("https://shop.example/Apis/ItemApi/getItemAllCategory")
                .tag(mRootView)
                .params("cat_id", id)
                .params("type", "1")
                .execute(object : JsonCallback<BaseResponse<ClassifyDetailBean>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<ClassifyDetailBean>?) {
                        if (null != response) {
                            // A null data field is dropped silently. This method has no onError
                            // override, so the view gets no callback on failure either.
                            response.data?.let {
                                // The requested id is passed back with the data, so the view can
                                // tell which category the result is for.
                                mRootView?.onIndexGetCategorySuccess(it, id)
                            }
                        }
                    }
                })
    }

    override fun getClassifyDataList(catId: String) {
        OkGo.post<BaseResponse<ClassifyDetailBean>>("https://shop.example/Apis/ItemApi/getItemAllCategory")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("cat_id", catId)
                .params("type", "2")
                .execute(object : JsonCallback<BaseResponse<ClassifyDetailBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<ClassifyDetailBean>?) {
                        if (null != response) {
                            response.data?.let {
                                mRootView?.getClassifyDataList(it)
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<ClassifyDetailBean>>?) {
                        // The base callback's error handling runs first, then the view is told.
                        super.onError(response)
                        mRootView?.getClassifyDataListError()
                    }
                })
    }

    /**
     * isShow is passed straight through as JsonCallback's second argument. indexGetCategory fixes
     * that argument to true and getClassifyDataList leaves it out.
     */
    override fun getDataList(catId: String, page: Int, isShow: Boolean) {
        OkGo.post<BaseResponse<MutableList<SearchResultBean>>>("https://shop.example/Apis/ItemApi/getItemList")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("cat_id", catId)
                .params("keyword", "")
                .params("p", page)
                .execute(object : JsonCallback<BaseResponse<MutableList<SearchResultBean>>>(mContext, isShow) {
                    override fun onSuccess(response: BaseResponse<MutableList<SearchResultBean>>?) {
                        if (null != response) {
                            (response.data ?: mutableListOf()).let {
                                mRootView?.getDataList(it)
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<MutableList<SearchResultBean>>>?) {
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }
}
