/*
 * Defines the MVP pairing for the recommend home screen: a Presenter that fetches data and a View
 * that receives results and errors.
 */
package com.dorromex.dongdongshop.ui.home.recommend

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.classify.ClassifyBean
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean

interface RecommendContract {

    interface View : IBaseView {
        fun getDataList(recommendBean: RecommendBean)
        fun onError()
        fun onGetCategorySuccess(data: List<ClassifyBean>)
        fun getIndexGoodsList(data: List<SearchResultBean>)
        fun onLotterySuccess(bean: LotteryBean)


        fun getArticleListSuccess(data: List<ArticleBean>)
    }


    /**
     * Presenter methods return nothing, so results can only come back through the View callbacks
     * above.
     */
    interface Presenter : IPresenter<View> {
        fun getDataList(p: Int)
        fun getCategoryAll()
        fun indexGoods()
        fun onLottery()



        fun getArticleList()
    }
}
