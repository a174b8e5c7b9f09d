/*
 * Gson model that maps JSON keys onto a count held as a string and a list of child entries, each
 * with avatar, nickname and numeric type.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity

import com.google.gson.annotations.SerializedName

data class OrderAlertBean(
    @SerializedName("child_uids") var childUids: List<ChildUid> = listOf(),
    @SerializedName("count") var count: String = ""
) {
    data class ChildUid(
        @SerializedName("avatar") var avatar: String = "",
        @SerializedName("nickname") var nickname: String = "",
        @SerializedName("type") var type: Int = 0
    )
}
