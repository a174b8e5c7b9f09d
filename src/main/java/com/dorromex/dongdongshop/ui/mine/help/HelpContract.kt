/*
 * Pairs the help view with its presenter: helpArticleList answers through helpArticleListSuccess
 * with the list, or through helpArticleListError.
 */
package com.dorromex.dongdongshop.ui.mine.help

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface HelpContract {
    interface View : IBaseView {
        fun helpArticleListSuccess(list: MutableList<HelpBean>)
        fun helpArticleListError()
    }

    interface Presenter : IPresenter<View> {
        fun helpArticleList()
    }
}
