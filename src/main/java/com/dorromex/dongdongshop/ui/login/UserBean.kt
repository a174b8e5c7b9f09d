/*
 * Holds one user account record read from or written to JSON with Gson, each property tied to its
 * snake_case key by @SerializedName. Most fields are strings, including ids, status flags and
 * timestamps, so callers must parse them themselves; only type is an Int.
 */
package com.dorromex.dongdongshop.ui.login

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor. Gson can use it, so a key missing from the JSON leaves that field at its default:
 * an empty string for the text fields, or 1 for type.
 */
data class UserBean(
        @SerializedName("email")
        var email: String = "",
        @SerializedName("form_union_status")
        var formUnionStatus: String = "",
        @SerializedName("from_union_id")
        var fromUnionId: String = "",
        @SerializedName("group_id")
        var groupId: String = "",
        @SerializedName("head_pic")
        var headPic: String = "",
        @SerializedName("id")
        var id: String = "",
        @SerializedName("last_login_ip")
        var lastLoginIp: String = "",
        @SerializedName("last_login_time")
        var lastLoginTime: String = "",
        @SerializedName("mobile")
        var mobile: String = "",
        @SerializedName("mobile_bind_status")
        var mobileBindStatus: String = "",
        @SerializedName("wx_bind_status")
        var wxBindStatus: String = "",
        @SerializedName("password_set_status")
        var passwordSetStatus: String = "",
        @SerializedName("password")
        var password: String = "",
        @SerializedName("reg_ip")
        var regIp: String = "",
        @SerializedName("reg_time")
        var regTime: String = "",
        @SerializedName("status")
        var status: String = "",
        @SerializedName("token")
        var token: String = "",
        @SerializedName("update_time")
        var updateTime: String = "",
        @SerializedName("user_from")
        var userFrom: String = "",
        @SerializedName("username")
        var username: String = "",
        @SerializedName("avatar")
        var avatar: String = "",
        @SerializedName("nickname")
        var nickname: String = "",
        @SerializedName("is_jpush")
        var isJpush: String = "",
        @SerializedName("type")
        var type: Int = 1
)
