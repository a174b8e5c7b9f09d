/*
 * Marker contracts for the ranking screen: neither side adds methods beyond the base view and
 * presenter types.
 */
package com.dorromex.dongdongshop.ui.ranking

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

/**
 * Description :<br>
 * 排行榜
 */
interface RankingMContract {
    interface View : IBaseView

    interface Presenter : IPresenter<RankingMContract.View>
}
