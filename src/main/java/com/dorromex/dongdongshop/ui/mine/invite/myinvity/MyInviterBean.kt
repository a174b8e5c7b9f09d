/*
 * Holds one invited user as parsed by Gson from the list reply. Each field defaults to an empty
 * string.
 */
package com.dorromex.dongdongshop.ui.mine.invite.myinvity

import com.google.gson.annotations.SerializedName

data class MyInviterBean(
        @SerializedName("avatar")
        var avatar: String = "",
        @SerializedName("nickname")
        var nickname: String = "",
        @SerializedName("username")
        var username: String = "",
        @SerializedName("reg_time")
        var regTime: String = ""
)
