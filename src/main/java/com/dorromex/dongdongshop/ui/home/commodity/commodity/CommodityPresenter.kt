/*
 * Loads data for the partner product page with OkGo POSTs and hands each non-null data payload to
 * the view's matching success callback. All three calls pass true to JsonCallback and tag the
 * request with mRootView. A null body or null data ends the call silently.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.home.recommend.ArticleBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class CommodityPresenter(context: Context) : BaseKPresenter<CommodityContract.View>(context),
        CommodityContract.Presenter {
    /**
     * This is the only call here that sends the login token. The whole article list is passed on
     * at once, with no paging.
     */
    override fun getArticleList() {
        OkGo.post<BaseResponse<List<ArticleBean>>>("https://shop.example/Apis/Article/article_list")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<List<ArticleBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<ArticleBean>>?) {
                        success?.data?.let {
                            mRootView?.getArticleListSuccess(it)
                        }
                    }
                })
    }

    /**
     * Sends only order_id, with no token, and forwards the parsed OrderAlertBean, whose nested
     * ChildUid type is what OrderAlertAdapter binds.
     */
    override fun clubOrderAlert(order_id: String) {
        OkGo.post<BaseResponse<OrderAlertBean>>("https://shop.example/Apis/ItemApi/club_order_alert")
                .tag(mRootView)
                .params("order_id", order_id)
                .execute(object : JsonCallback<BaseResponse<OrderAlertBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<OrderAlertBean>?) {
                        success?.data?.let {
                            mRootView?.clubOrderAlertSuccess(it)
                        }
                    }
                })
    }

    /**
     * Keyed only by item_id, without a token. The list goes to the view as parsed, so an empty
     * list still reaches getClubOrderListSuccess.
     */
    override fun getClubOrderList(item_id: String) {
        OkGo.post<BaseResponse<List<ClubBean>>>("https://shop.example/Apis/ItemApi/club_order_list")
                .tag(mRootView)
                .params("item_id", item_id)
                .execute(object : JsonCallback<BaseResponse<List<ClubBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<ClubBean>>?) {
                        success?.data?.let {
                            mRootView?.getClubOrderListSuccess(it)
                        }
                    }
                })
    }
}
