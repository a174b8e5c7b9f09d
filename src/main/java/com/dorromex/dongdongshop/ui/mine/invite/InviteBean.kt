/*
 * Gson fills these fields from the invite response keys. Every field is a String, count included,
 * and each one defaults to empty when its key is absent.
 */
package com.dorromex.dongdongshop.ui.mine.invite

import com.google.gson.annotations.SerializedName

data class InviteBean(
        @field:SerializedName("count")
        var count: String = "",//邀请人数
        @field:SerializedName("download_code")
        var downloadCode: String = "",//二维码下载地址
        @field:SerializedName("invite_url")
        var inviteUrl: String = "",//分享地址
        @field:SerializedName("user_no")
        var userNo: String = ""//邀请码
)
