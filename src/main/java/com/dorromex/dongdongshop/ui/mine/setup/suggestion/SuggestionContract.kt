/*
 * Pairs the feedback screen with its presenter, which submits text and tells the view only about
 * success.
 */
package com.dorromex.dongdongshop.ui.mine.setup.suggestion

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface SuggestionContract {

    interface View : IBaseView {
        fun saveDataSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun saveData(content: String)
    }
}
