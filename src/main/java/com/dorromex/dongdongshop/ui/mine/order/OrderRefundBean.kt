package com.dorromex.dongdongshop.ui.mine.order

/**
 * Field names match the server's snake_case keys. Every value, the refund amount included, is held
 * as a string and starts empty rather than null.
 */
class OrderRefundBean {
    /**
     * rid        退款id
     * refund_sn  退款订单号
     * uid        用户id
     * order_id   订单id
     */
    var rid: String = ""
    var refund_sn: String = ""
    var uid: String = ""
    var order_id: String = ""
    /**
     * order_sn        订单号
     * item_ids        订单明细id
     * item_code       规格码
     * refund_amount   退款金额
     * refund_type     退款类型
     */
    var order_sn: String = ""
    var item_ids: String = ""
    var item_code: String = ""
    var refund_amount: String = ""
    var refund_type: String = ""
    var refund_status: String = ""
    /**
     * refund_status   退款状态
     * refund_reason   退款原因
     */
    var refund_reason: String = ""
    var seller_msg: String = ""
    var create_time: String = ""
    var express_name: String = ""
    var invoice_no: String = ""
    var thumb: String = ""
    var name: String = ""
}
