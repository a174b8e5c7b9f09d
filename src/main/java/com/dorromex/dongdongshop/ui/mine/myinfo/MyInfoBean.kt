/*
 * Carries a member's profile fields parsed from JSON by Gson, each mapped from its snake_case key
 * and held as a string.
 */
package com.dorromex.dongdongshop.ui.mine.myinfo

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-arg constructor exists and keys missing from the JSON stay
 * empty strings.
 */
data class MyInfoBean(
    @SerializedName("avatar")
    var avatar: String = "",
    @SerializedName("form_union_status")
    var formUnionStatus: String = "",
    @SerializedName("is_jpush")
    var isJpush: String = "",
    @SerializedName("mobile")
    var mobile: String = "",
    @SerializedName("mobile_bind_status")
    var mobileBindStatus: String = "",
    @SerializedName("nickname")
    var nickname: String = "",
    @SerializedName("password_set_status")
    var passwordSetStatus: String = "",
    @SerializedName("sex")
    var sex: String = "",
    @SerializedName("url")
    var url: String = "",
    @SerializedName("wx_bind_status")
    var wxBindStatus: String = ""
)
