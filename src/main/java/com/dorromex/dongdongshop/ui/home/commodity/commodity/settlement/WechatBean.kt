/*
 * Gson fills these fields from the submitItemOrder response that submitItemOrder2 decodes. Every
 * field has a default, so absent keys keep empty strings or zero.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement

import com.google.gson.annotations.SerializedName

data class WechatBean(
    @SerializedName("appid")
    var appid: String = "",
    @SerializedName("noncestr")
    var noncestr: String = "",
    @SerializedName("package")
    var packageX: String = "",
    @SerializedName("partnerid")
    var partnerid: String = "",
    @SerializedName("prepayid")
    var prepayid: String = "",
    @SerializedName("sign")
    var sign: String = "",
    @SerializedName("timestamp")
    var timestamp: Int = 0
)
