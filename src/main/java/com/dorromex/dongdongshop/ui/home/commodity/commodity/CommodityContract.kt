/*
 * Defines the presenter and view pair for the partner product page. The presenter loads the
 * article list, an item's club order list and one order's alert data. The view receives each
 * result through a matching success callback.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.home.recommend.ArticleBean

interface CommodityContract {

    interface Presenter : IPresenter<View> {
        fun getArticleList()
        fun getClubOrderList(item_id: String)

        fun clubOrderAlert(order_id: String)
    }

    interface View : IBaseView {
        /**
         * 获取洞洞合伙人文章数据成功
         */
        abstract fun getArticleListSuccess(list: List<ArticleBean>)

        /**
         * 获取合伙人订单数据成功
         */
        fun getClubOrderListSuccess(list: List<ClubBean>)

        /**
         * 弹窗顶部数据
         */
        fun clubOrderAlertSuccess(orderAlertBean: OrderAlertBean)
    }
}
