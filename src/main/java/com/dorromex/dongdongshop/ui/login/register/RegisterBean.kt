/*
 * Every parameter has a default, so the class gets a no-arg constructor, and Gson leaves absent
 * JSON keys at these defaults.
 */
package com.dorromex.dongdongshop.ui.login.register

import com.google.gson.annotations.SerializedName

data class RegisterBean(
    @SerializedName("head_pic")
    var headPic: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("last_login_time")
    var lastLoginTime: Int = 0,
    @SerializedName("mobile")
    var mobile: String = "",
    @SerializedName("token")
    var token: String = "",
    @SerializedName("username")
    var username: String = ""
)
