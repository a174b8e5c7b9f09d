/*
 * Gson model for one center-tab list row. SerializedName maps the snake_case JSON keys, and the
 * defaults give a no-argument constructor.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.asstabcenter

import com.google.gson.annotations.SerializedName

data class AssTabCenterBean(
        @SerializedName("add_time")
        var addTime: String = "",
        @SerializedName("goods_image")
        var goodsImage: String = "",
        @SerializedName("nickname")
        var nickname: String = ""
)
