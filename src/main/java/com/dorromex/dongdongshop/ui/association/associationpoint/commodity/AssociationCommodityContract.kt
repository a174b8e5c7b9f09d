/*
 * Declares the contract between the points-item detail screen and its presenter: three requests on
 * one side, each answered by a matching view callback.
 */
package com.dorromex.dongdongshop.ui.association.associationpoint.commodity

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.home.recommend.ArticleBean

interface AssociationCommodityContract {

    interface View: IBaseView {
        fun getDataListSuccess(associationPointBean: AssociationCommodityBean)
        fun getDataListError()

        fun getArticleListSuccess(list : List<ArticleBean>)

        fun pointsExchangeSuccess()
    }

    interface Presenter: IPresenter<View> {
        fun getDataList(club_id: String, id: String)
        fun getArticleList()
        /**
         * All seven values are sent as strings, in this order, as request fields of the same
         * names.
         */
        fun pointsExchange(club_id: String, goods_id: String, goods_image: String, goods_name: String, market_points: String, type: String, goods_num: String)
    }

}
