/*
 * Holds one user's entry for a club (avatar, club id, nickname, user id and apply_sign) as
 * Gson-mapped strings that each default to empty.
 */
package com.dorromex.dongdongshop.ui.association.associationappeal

import com.google.gson.annotations.SerializedName

class AppealBean(
        @SerializedName("avatar")
        var avatar :String ="",
        @SerializedName("club_id") //社群id
        var clubId: String = "",
        @SerializedName("nickname")
        var nickname: String = "",
        @SerializedName("user_id")
        var userId: String = "",
        @SerializedName("apply_sign")
        var applySign :String =""
)
