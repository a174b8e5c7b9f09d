/*
 * Declares the view and presenter roles for a category screen: the presenter's indexGetCategory
 * takes an id, and the view receives a ChildBean list together with that id.
 */
package com.dorromex.dongdongshop.ui.home.twoclassify.ersort

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.classify.twoclassify.ChildBean

interface ErSortContract {
    interface View : IBaseView {
        fun onIndexGetCategorySuccess(list: List<ChildBean>, id: String)
    }

    interface Presenter : IPresenter<View> {
        fun indexGetCategory(id: String)
    }
}
