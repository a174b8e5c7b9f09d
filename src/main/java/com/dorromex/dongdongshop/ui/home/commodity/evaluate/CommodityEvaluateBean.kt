/*
 * Holds one product evaluation record as Gson reads it from JSON, with a nested member object for
 * the reviewer's avatar and nickname. Every property has a default, so a key missing from the JSON
 * leaves an empty string or empty list rather than null.
 */
package com.dorromex.dongdongshop.ui.home.commodity.evaluate

import com.google.gson.annotations.SerializedName

/**
 * Scores, ids and times stay strings as received, so any numeric use or sorting must parse them
 * first.
 */
data class CommodityEvaluateBean(
        @SerializedName("Member")
        var member: Member = Member(),
        @SerializedName("content")
        var content: String = "",
        @SerializedName("create_time")
        var createTime: String = "",
        @SerializedName("express_score")
        var expressScore: String = "",
        @SerializedName("id")
        var id: String = "",
        @SerializedName("image1")
        var image1: List<String> = listOf(),
        @SerializedName("item_id")
        var itemId: String = "",
        @SerializedName("item_score")
        var itemScore: String = "",
        @SerializedName("nickname")
        var nickname: String = "",
        @SerializedName("order_id")
        var orderId: String = "",
        @SerializedName("pid")
        var pid: String = "",
        @SerializedName("service_score")
        var serviceScore: String = "",
        @SerializedName("star_amount")
        var starAmount: String = "",
        @SerializedName("status")
        var status: String = "",
        @SerializedName("store_id")
        var storeId: String = "",
        @SerializedName("uid")
        var uid: String = "",
        @SerializedName("update_time")
        var updateTime: String = ""
) {
    /**
     * Mapped from the capitalised "Member" key; its nickname is separate from the record's
     * top-level nickname.
     */
    data class Member(
            @SerializedName("avatar")
            var avatar: String = "",
            @SerializedName("nickname")
            var nickname: String = ""
    )
}
