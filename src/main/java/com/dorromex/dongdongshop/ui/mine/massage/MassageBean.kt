/*
 * A Gson-mapped row whose string fields fall back to empty when absent. The type field picks the
 * icon, label and click target, and content carries the value passed as the extra.
 */
package com.dorromex.dongdongshop.ui.mine.massage

import com.google.gson.annotations.SerializedName

data class MassageBean(
        @SerializedName("add_time")
        var addTime: String = "",
        @SerializedName("content")
        var content: String = "",
        @SerializedName("id")
        var id: String = "",
        @SerializedName("push_user_id")
        var pushUserId: String = "",
        @SerializedName("title")
        var title: String = "",
        /*
申请社团：3
同意入团：4
团长转让：5
拼团成功：6
发货  7
拒绝入团  8
踢出社团  9
退出社团 10
* */
        @SerializedName("type")
        var type: String = ""
)
