/*
 * Holds a parsed order-list response: per-state order counts at the top level and one page of
 * orders, each with status fields and its own item list.
 */
package com.dorromex.dongdongshop.ui.mine.order

import com.google.gson.annotations.SerializedName

/**
 * Counts arrive as strings, so parse them before arithmetic; since every parameter has a default,
 * Kotlin adds a no-arg constructor and Gson keeps these defaults for keys the JSON omits.
 */
data class OrderBean(
    @SerializedName("all_count")
    var allCount: String = "",//总数
    @SerializedName("lists")
    var lists: List<Lists> = listOf(),//数据
    @SerializedName("payment")
    var payment: String = "",//未付款
    @SerializedName("uncomment")
    var uncomment: String = "",
    @SerializedName("unreceive")
    var unreceive: String = "",
    @SerializedName("unship")
    var unship: String = "",
    @SerializedName("unsuccess")
    var unsuccess: String = ""
) {
    /**
     * One order row; totalPackage is its only numeric field, and prices stay strings.
     */
    data class Lists(
        @SerializedName("club_status")
        var clubStatus: String = "",
        @SerializedName("id")
        var id: String = "",
        @SerializedName("item_id")
        var itemId: String = "",
        @SerializedName("item_ids")
        var itemIds: String = "",
        @SerializedName("o_status")
        var oStatus: String = "",
        @SerializedName("o_type")
        var oType: String = "",
        @SerializedName("order_sn")
        var orderSn: String = "",
        @SerializedName("total_package")//总件数
        var totalPackage: Int = 0,
        @SerializedName("price_differences")//差价
        var priceDifferences: String = "",
        @SerializedName("payment_status")
        var paymentStatus: String = "",
        @SerializedName("total_amount")//总价
        var totalAmount: String = "",
        @SerializedName("uid")
        var uid: String = "",
        @SerializedName("order_item")
        var order_item: List<OrderItem> = listOf(),
    )

}
