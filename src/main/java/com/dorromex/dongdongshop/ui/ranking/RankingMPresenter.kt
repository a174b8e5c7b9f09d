package com.dorromex.dongdongshop.ui.ranking

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter

/**
 * Description :<br>
 * 排行榜
 */
class RankingMPresenter(context: Context) : BaseKPresenter<RankingMContract.View>(context),
        RankingMContract.Presenter {

}
