/*
 * One club goods record that Gson fills from snake_case JSON keys; every field is a String,
 * quantity and status included.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.asstableft

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and any key missing
 * from the JSON stays an empty string instead of null.
 */
data class GoodsBean(
        @SerializedName("add_time")
        var addTime: String = "",
        @SerializedName("club_id")
        var clubId: String = "",
        @SerializedName("goods_id")
        var goodsId: String = "",
        @SerializedName("goods_image")
        var goodsImage: String = "",
        @SerializedName("goods_name")
        var goodsName: String = "",
        @SerializedName("goods_num")
        var goodsNum: String = "",
        @SerializedName("status")
        var status: String = "",
        @SerializedName("is_get")
        var isGet: String = "",
        @SerializedName("id")
        var id: String = ""
)
