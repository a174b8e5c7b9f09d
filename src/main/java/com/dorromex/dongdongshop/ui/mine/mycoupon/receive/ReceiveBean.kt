/*
 * Claimable coupon mapped by Gson. Every field is a string that defaults to empty, and create_time
 * and expire_time hold seconds.
 */
package com.dorromex.dongdongshop.ui.mine.mycoupon.receive

import com.google.gson.annotations.SerializedName

data class ReceiveBean(
        @SerializedName("amount") var amount: String = "",
        @SerializedName("create_time") var createTime: String = "",
        @SerializedName("expire_time") var expireTime: String = "",
        @SerializedName("id") var id: String = "",
        @SerializedName("name") var name: String = "",
        @SerializedName("norm") var norm: String = ""
)
