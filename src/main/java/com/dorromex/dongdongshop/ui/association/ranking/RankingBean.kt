/*
 * Holds one club's ranking entry, with each field bound by Gson to the snake_case JSON key named
 * in its annotation.
 */
package com.dorromex.dongdongshop.ui.association.ranking

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; the two point
 * totals stay raw strings.
 */
data class RankingBean(@SerializedName("club_id")
                       var clubId: String="",
                       @SerializedName("club_name")
                       var clubName: String="",
                       @SerializedName("head_pic")
                       var headPic: String="",
                       @SerializedName("sign")
                       var sign: Int=0,
                       @SerializedName("total_points")
                       var totalPoints:String = "",
                       @SerializedName("task_points")
                       var taskPoints:String = "")
