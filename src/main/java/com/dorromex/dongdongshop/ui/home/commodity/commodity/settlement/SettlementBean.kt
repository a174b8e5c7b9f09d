/*
 * Maps the JSON body of a checkout settlement response for Gson: one top-level bean holds the
 * delivery charges, the list of line items, the receiving address and the user's point figures,
 * each nested object mapped by its own data class. Every constructor parameter has a default, so
 * Kotlin emits a no-argument constructor Gson can use, and keys absent from the JSON keep those
 * defaults.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement

import com.google.gson.annotations.SerializedName

/**
 * Amounts, counts and point values stay strings here, so any arithmetic on them must parse them
 * first; a missing items key leaves an empty list rather than null.
 */
data class SettlementBean(
        @SerializedName("delivery")
        var delivery: Delivery = Delivery(),
        @SerializedName("items")
        var items: List<Item> = listOf(),
        @SerializedName("receiver")
        var receiver: Receiver = Receiver(),
        @SerializedName("user_score")
        var userScore: String = "",
        @SerializedName("score_exchange_num")
        var scoreExchangeNum: String = "",
        @SerializedName("score_bili")
        var score_bili: String = "",//积分兑换比例
        @SerializedName("is_coupon")
        var isCoupon: Int = 0//是否可以使用优惠券

) {
    /**
     * Shipping figures for the whole order, kept as the raw JSON text.
     */
    data class Delivery(
            @SerializedName("price")
            var price: String = "",
            @SerializedName("total_amount")
            var totalAmount: String = ""
    )

    /**
     * One purchased line. Its keys mix snake_case and camelCase (subAmount), so each annotation
     * must match the server key exactly, or Gson leaves that field at its empty default.
     */
    data class Item(
            @SerializedName("credit")
            var credit: String = "",
            @SerializedName("club_credit")
            var clubCredit: String = "",
            @SerializedName("id")
            var id: String = "",
            @SerializedName("item_code")
            var itemCode: String = "",
            @SerializedName("name")
            var name: String = "",
            @SerializedName("number")
            var number: String = "",
            @SerializedName("price")
            var price: String = "",
            @SerializedName("quantity")
            var quantity: String = "",
            @SerializedName("spec")
            var spec: String = "",
            @SerializedName("stock")
            var stock: String = "",
            @SerializedName("subAmount")
            var subAmount: String = "",
            @SerializedName("thumb")
            var thumb: String = "",
            @SerializedName("thumb_id")
            var thumbId: String = "",
            @SerializedName("use_score")
            var useScore: String = "",
            @SerializedName("weight")
            var weight: String = "",
            @SerializedName("mprice")
            var mprice: String = "",//原价
            @SerializedName("club_discount")
            var clubDiscount: String = ""
    )
    /**
     * Delivery address for the order; any field the response omits stays an empty string.
     */
    data class Receiver(
            @SerializedName("address")
            var address: String = "",
            @SerializedName("area")
            var area: String = "",
            @SerializedName("id")
            var id: String = "",
            @SerializedName("mobile")
            var mobile: String = "",
            @SerializedName("name")
            var name: String = "",
            @SerializedName("zipcode")
            var zipcode: String = ""
    )
}
