/*
 * Holds the fee result that getDelivery returns, with price and totalAmount kept as strings.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.confirmorder

class DeliveryBean {
    var price: String = ""
    var totalAmount: String = ""
}
