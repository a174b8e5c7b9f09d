/*
 * Gson-mapped model of a points-goods response: the remaining points, a club id and a list of item
 * records. Every property has a default, so absent JSON keys keep those defaults instead of
 * becoming null.
 */
package com.dorromex.dongdongshop.ui.association.associationpoint

import com.google.gson.annotations.SerializedName

data class AssociationPointBean(
    @SerializedName("surplus_points")
    var surplusPoints: String = "",
    @SerializedName("club_id")
    var clubId: Int = 0,
    @SerializedName("list")
    var list: List<ListX> = listOf()
){
    /**
     * One item record; counts and point prices such as goodsNum and marketPoints arrive as
     * strings, while buyStatus is an int.
     */
    data class ListX(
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
        @SerializedName("market_points")
        var marketPoints: String = "",
        @SerializedName("thumb")
        var thumb: String = ""
    )
}
