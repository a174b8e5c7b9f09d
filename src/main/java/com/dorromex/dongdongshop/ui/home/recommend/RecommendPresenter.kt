/*
 * Fetches the recommend screen's data from the shop server with OkGo and passes each result to the
 * attached view. Four of the methods each send one POST request, tagged with the view. Each
 * request's JsonCallback unwraps BaseResponse.data and calls the matching view method. Nothing is
 * returned to the caller, and no state is kept between calls. If the response, its data or the
 * view is null, the view simply hears nothing.
 */
package com.dorromex.dongdongshop.ui.home.recommend

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class RecommendPresenter(context: Context) : BaseKPresenter<RecommendContract.View>(context), RecommendContract.Presenter {

    override fun onLottery() {

        // Tagging the request with mRootView groups it under the view, which is the key OkGo uses
        // when cancelling requests by tag.
        OkGo.post<BaseResponse<LotteryBean>>("https://api.example/Apis/Member/bonus")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<LotteryBean>>(mContext, true) {

                    override fun onSuccess(success: BaseResponse<LotteryBean>?) {
                        // Both the response and its data must be non-null before the view is told;
                        // otherwise the call ends silently.
                        success?.data?.let {

                            mRootView?.onLotterySuccess(it);
                        }
                    }
                })
    }

    override fun indexGoods() {

        // Unlike the other requests, this one sends no parameters at all, not even the login
        // token.
        OkGo.post<BaseResponse<MutableList<SearchResultBean>>>("https://api.example/Apis/ItemApi/index_goods")
                .tag(mRootView)
                .execute(object : JsonCallback<BaseResponse<MutableList<SearchResultBean>>>(mContext, true) {

                    override fun onSuccess(success: BaseResponse<MutableList<SearchResultBean>>?) {
                        success?.data?.let {
                            mRootView?.getIndexGoodsList(it)
                        }
                    }
                })
    }


    override fun getCategoryAll() {


    }

    override fun getArticleList() {

        OkGo.post<BaseResponse<MutableList<ArticleBean>>>("https://api.example/Apis/Article/article_list")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<MutableList<ArticleBean>>>(mContext, true) {

                    override fun onSuccess(success: BaseResponse<MutableList<ArticleBean>>?) {
                        success?.data?.let {
                            mRootView?.getArticleListSuccess(it)
                        }
                    }
                })
    }

    /**
     * p is forwarded unchanged as the "p" parameter. The presenter keeps no page counter, so the
     * caller decides which page to ask for next.
     */
    override fun getDataList(p: Int) {
        OkGo.post<BaseResponse<RecommendBean>>("https://api.example/Apis/ItemApi/index_recommend")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("p", p)
                .execute(object : JsonCallback<BaseResponse<RecommendBean>>(mContext, true) {

                    override fun onSuccess(success: BaseResponse<RecommendBean>?) {
                        success?.data?.let {
                            // The whole RecommendBean goes to the view's getDataList, which shares
                            // its name with this presenter method.
                            mRootView?.getDataList(it)
                        }
                    }
                })
    }
}
