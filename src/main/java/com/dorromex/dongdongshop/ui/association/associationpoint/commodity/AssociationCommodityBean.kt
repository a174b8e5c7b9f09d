/*
 * Holds one points-shop item as Gson fills it from the server's snake_case JSON keys, with points,
 * quantity and id kept as strings and images as a nested list of path holders.
 */
package com.dorromex.dongdongshop.ui.association.associationpoint.commodity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys absent from the
 * JSON stay at these empty values.
 */
data class AssociationCommodityBean(
        @SerializedName("add_time")
        var addTime: String = "",
        @SerializedName("buy_status")
        var buyStatus: Int = 0,
        @SerializedName("goods_name")
        var goodsName: String = "",
        @SerializedName("goods_num")
        var goodsNum: String = "",
        @SerializedName("id")
        var id: String = "",
        @SerializedName("images")
        var images: List<Image> = listOf(),
        @SerializedName("intro")
        var intro: String = "",
        @SerializedName("market_points")
        var marketPoints: String = "",
        @SerializedName("summary")
        var summary: String = "",
        @SerializedName("surplus_points")
        var surplusPoints: String = "",
        @SerializedName("thumb")
        var thumb: String = ""
) {
    data class Image(
            @SerializedName("path")
            var path: String = ""
    )
}
