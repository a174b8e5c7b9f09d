/*
 * Gson fills these classes from the points response JSON by their SerializedName keys: one Point
 * summary plus a list of ScoreLog history entries.
 */
package com.dorromex.dongdongshop.ui.mine.mypoints

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor and keys missing from
 * the JSON keep these empty values.
 */
data class MyPointsBean(
    @SerializedName("point")
    var point: Point = Point(),
    @SerializedName("score_log")
    var scoreLog: List<ScoreLog> = listOf()
) {
    data class Point(
        @SerializedName("score")
        var score: String = "",
        @SerializedName("total_score")
        var totalScore: String = "",
        @SerializedName("withdraw_amount")
        var withdraw_amount: String = "",
        @SerializedName("my_score")
        var my_score: String = ""
    )

    /**
     * Amounts and times stay as raw strings, so callers must parse them for arithmetic or date
     * formatting.
     */
    data class ScoreLog(
        @SerializedName("amount")
        var amount: String = "",
        @SerializedName("create_time")
        var createTime: String = "",
        @SerializedName("memo")
        var memo: String = "",
        @SerializedName("type")
        var type: String = "",
        @SerializedName("withdraw_type")
        var withdraw_type: String = ""
    )
}
