/*
 * Holds the order summary that confirmOrder parses: the line items that ConfirmOrderAdapter shows,
 * optional receiver and delivery blocks, and the price and score fields, all kept as strings.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.confirmorder

import java.util.ArrayList

class ConfirmOrderBean {
    var delivery: Delivery? = null
    /**
     * Starts as an empty list, so code can read it before any data arrives without a null check.
     */
    var items: ArrayList<OrderBean> = ArrayList()
    var number: String = ""
    var price: String = ""
    var price_sum: String = ""
    var receiver: Receiver? = null
    var is_coupon: String = ""
    var user_score: String = ""
    var score_exchange_num: String = ""
    var score_bili: String = ""

    class OrderBean {
        var id: String = ""
        var uid: String = ""
        var item_code: String = ""
        var name: String = ""
        var spec: String = ""
        var price: String = ""
        var thumb: String = ""
        var quantity: String = ""
    }

    /**
     * Every field defaults to an empty string, so a Receiver built with no arguments is valid.
     */
    class Receiver(
            var address: String = "",
            var area: String = "",
            var id: String = "",
            var mobile: String = "",
            var name: String = "",
            var zipcode: String = "")

    class Delivery(var price: String = "", var totalAmount: String = "")
}
