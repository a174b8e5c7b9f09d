/*
 * Pairs the ranking view, which receives the parsed list, with the presenter that fetches it by
 * ranking type and page string.
 */
package com.dorromex.dongdongshop.ui.ranking.fragment

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface RankingContract {
    interface View : IBaseView {
        fun getDataList(list: List<RankingBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(type: Int, page: String)
    }
}
