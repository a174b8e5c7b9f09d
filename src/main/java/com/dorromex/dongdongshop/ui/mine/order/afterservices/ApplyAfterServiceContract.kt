/*
 * Pairs the after-service request screen with its presenter: onReturn submits a refund request
 * with its reason and image paths. The view hears back through onReturnSuccess or onReturnError.
 */
package com.dorromex.dongdongshop.ui.mine.order.afterservices

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface ApplyAfterServiceContract {
    interface View : IBaseView {
        fun onReturnSuccess()
        fun onReturnError()
    }

    interface Presenter : IPresenter<View> {
        /**
         * refund_type 退货类型
         * item_ids 订单明细id
         * item_code 规格码
         * refund_reason 退货原因
         * files 图片文件路径
         */
        fun onReturn(refund_type: String, item_ids: String, item_code: String, refund_reason: String, order_id: String, refund_id: String, files: List<String>)
    }
}
