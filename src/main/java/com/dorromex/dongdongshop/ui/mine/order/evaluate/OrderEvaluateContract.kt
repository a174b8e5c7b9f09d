/*
 * Defines the evaluation contract: the presenter submits a comment with image paths, and the view
 * is told of success or failure.
 */
package com.dorromex.dongdongshop.ui.mine.order.evaluate

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface OrderEvaluateContract {

    interface Presenter : IPresenter<View> {
        fun addComment(item_id: String, order_id: String, star_amount: String, content: String, files: List<String>)
    }

    interface View : IBaseView {
        fun addCommentSuccess()

        fun addCommentError()
    }


}
