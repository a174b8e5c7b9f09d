/*
 * Holds one points-log row that Gson parses from snake_case keys; every field is a string that
 * defaults to empty, so the class also has a no-argument constructor.
 */
package com.dorromex.dongdongshop.ui.association.associationpoint.pointdetail

import com.google.gson.annotations.SerializedName

data class PointDetailBean(
    @SerializedName("add_time")
    var addTime: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("nickname")
    var nickname: String = "",
    @SerializedName("points")
    var points: String = "",
    @SerializedName("remark")
    var remark: String = "",
    @SerializedName("type")
    var type: String = ""
)
