/*
 * Gson model of one message detail. Every field is a string that defaults to empty, and content
 * holds the HTML that the detail screen loads into its WebView.
 */
package com.dorromex.dongdongshop.ui.mine.massage.detail

import com.google.gson.annotations.SerializedName

data class MassageDetailBean(
        @SerializedName("content") var content: String = "",
        @SerializedName("create_time") var createTime: String = "",
        @SerializedName("id") var id: String = "",
        @SerializedName("order_sn") var orderSn: String = "",
        @SerializedName("title") var title: String = "",
        @SerializedName("unread_num") var unreadNum: String = ""
)
