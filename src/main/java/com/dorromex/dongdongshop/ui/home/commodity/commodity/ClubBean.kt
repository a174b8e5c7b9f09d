/*
 * Holds one entry of the club order list, mapped by Gson from snake_case JSON keys, with defaults
 * that leave absent fields empty or zero.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity

import com.google.gson.annotations.SerializedName

data class ClubBean(
        @SerializedName("avatar")
        var avatar: String = "",
        @SerializedName("club_people")
        var clubPeople: Int = 0,
        @SerializedName("id")
        var id: String = "",
        @SerializedName("item_id")
        var itemId: String = "",
        @SerializedName("nickname")
        var nickname: String = ""
)
