/*
 * Holds the user summary that Gson fills from the JSON keys named in each @SerializedName; every
 * field is a String that defaults to empty, so a missing key leaves "" instead of null.
 */
package com.dorromex.dongdongshop.ui.mine

import com.google.gson.annotations.SerializedName

data class MineBean(
    @SerializedName("all_count") var allCount:String = "",
    @SerializedName("avatar") var avatar:String = "",
    @SerializedName("nickname") var nickname:String = "",
    @SerializedName("payment") var payment:String = "",
    @SerializedName("uncomment") var uncomment:String = "",//待评价数量
    @SerializedName("unreceive") var unreceive:String = "",//待收货数量
    @SerializedName("unship") var unship:String = "",
    @SerializedName("unsuccess") var unsuccess:String = "",
    @SerializedName("form_union_status") var formUnionStatus:String = ""
)
