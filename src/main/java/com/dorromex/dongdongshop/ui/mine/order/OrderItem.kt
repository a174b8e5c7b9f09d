/*
 * Holds one goods line of an order, filled by Gson from the server's JSON. Every field is a String
 * that defaults to empty, so missing keys leave empty text rather than null. Being Serializable
 * lets it be put into a Bundle or Intent.
 */
package com.dorromex.dongdongshop.ui.mine.order

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrderItem : Serializable {
    @SerializedName("id")
    var id: String = ""
    @SerializedName("store_id")
    var store_id: String = ""
    @SerializedName("order_id")
    var order_id: String = ""
    /**
     * The Kotlin name differs from the JSON key here and for isComment. The annotation keeps
     * parsing bound to the server key.
     */
    @SerializedName("item_code")
    var itemCode: String = ""
    @SerializedName("item_id")
    var item_id: String = ""
    @SerializedName("number")
    var number: String = ""
    @SerializedName("name")
    var name: String = ""
    @SerializedName("thumb")
    var thumb: String = ""
    @SerializedName("spec")
    var spec: String = ""
    @SerializedName("price")
    var price: String = ""
    @SerializedName("quantity")
    var quantity: String = ""
    @SerializedName("is_comment")
    var isComment: String = ""
    @SerializedName("is_refund")
    var is_refund: String = ""
}
