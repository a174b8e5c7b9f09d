/*
 * Carries the club's task status from the clubTask request; Gson fills it by snake_case keys, with
 * the three status flags as Ints defaulting to 0 and the other fields as empty strings.
 */
package com.dorromex.dongdongshop.ui.association.associationtask

import com.google.gson.annotations.SerializedName

data class ClubTaskBean (
    @SerializedName("club_invite")
    var clubInvite: String="",
    @SerializedName("first_club_score")
    var firstClubScore: String="",
    @SerializedName("pin_status")
    var pinStatus: Int=0,
    @SerializedName("point_sign")
    var pointSign: String="",
    @SerializedName("point_status")
    var pointStatus: Int=0,
    @SerializedName("sign")
    var sign: Int=0,
    @SerializedName("success_club_score")
    var successClubScore: String=""
)
