/*
 * Holds one search result as parsed from JSON. Every field is a string tied to its key by
 * @SerializedName. The activity uses id, and the adapter shows name, price, mprice and thumb.
 */
package com.dorromex.dongdongshop.ui.home.search.result

import com.google.gson.annotations.SerializedName

data class SearchResultBean(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("mprice")
    var mprice: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("price")
    var price: String = "",
    @SerializedName("is_hot")
    var isHot: String = "",

    @SerializedName("is_new")
    var isNew: String = "",

    @SerializedName("item_head_price")
    var itemHeadPrice: String = "",


    @SerializedName("thumb")
    var thumb: String = ""

)
