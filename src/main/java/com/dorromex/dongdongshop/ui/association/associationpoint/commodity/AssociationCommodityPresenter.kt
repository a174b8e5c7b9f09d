/*
 * Fetches a points-shop item, fetches an article list and submits a points exchange by posting
 * form fields to the shop's server with OkGo, then reports results to the attached view. Each
 * request carries the login token and is tagged with the view, so OkGo can cancel it by that tag.
 * Replies are parsed by JsonCallback into BaseResponse wrappers; only onSuccess is handled here,
 * so failures produce no view call from this class.
 */
package com.dorromex.dongdongshop.ui.association.associationpoint.commodity

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.home.recommend.ArticleBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class AssociationCommodityPresenter(context: Context) : BaseKPresenter<AssociationCommodityContract.View>(context), AssociationCommodityContract.Presenter {

    override fun getDataList(club_id: String, id: String) {
        OkGo.post<BaseResponse<AssociationCommodityBean>>("https://shop.example/Apis/Club/pointsGoodsInfo")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("club_id", club_id)
                .params("id", id)
                .execute(object : JsonCallback<BaseResponse<AssociationCommodityBean>>(mContext, false) {
                    // Reaches the view only when both the wrapper and its data are non-null;
                    // otherwise the reply is dropped without telling the view.
                    override fun onSuccess(success: BaseResponse<AssociationCommodityBean>?) {
                        success?.let {
                            it.data?.let {
                                mRootView?.getDataListSuccess(it)
                            }

                        }
                    }
                })
    }

    override fun getArticleList() {
        OkGo.post<BaseResponse<List<ArticleBean>>>("https://shop.example/Apis/Article/article_list")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<List<ArticleBean>>>(mContext, true) {
                    // Same null checks as the item request, so an absent article list is never
                    // passed on.
                    override fun onSuccess(success: BaseResponse<List<ArticleBean>>?) {
                        success?.let {
                            it.data?.let {
                                mRootView?.getArticleListSuccess(it)
                            }
                        }
                    }
                })

    }

    /**
     * The form fields mirror the parameters one for one, and no value is checked before sending.
     */
    override fun pointsExchange(club_id: String, goods_id: String, goods_image: String, goods_name: String, market_points: String, type: String, goods_num: String) {
        OkGo.post<BaseResponse<List<String>>>("https://shop.example/Apis/Club/pointsExchange")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("club_id", club_id)
                .params("goods_id", goods_id)
                .params("goods_image", goods_image)
                .params("goods_name", goods_name)
                .params("market_points", market_points)
                .params("type", type)
                .params("goods_num", goods_num)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext, false) {
                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        // The reply body is ignored, so any response reaching onSuccess counts as
                        // a completed exchange.
                        mRootView?.pointsExchangeSuccess()
                    }
                })
    }
}
