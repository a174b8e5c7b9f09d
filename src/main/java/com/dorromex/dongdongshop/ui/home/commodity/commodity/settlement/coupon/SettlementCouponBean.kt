package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.coupon

import com.google.gson.annotations.SerializedName

/**
 * Describe: ＝＝ 优惠券实体类 ＝＝
 */
data class SettlementCouponBean(
        @SerializedName("amount")
        var amount: String = "",
        @SerializedName("amount_type")
        var amountType: String = "",
        @SerializedName("create_time")
        var createTime: String = "",
        @SerializedName("expire_time")
        var expireTime: String = "",
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("isChecked")
        var isChecked: Boolean = false,
        @SerializedName("norm")
        var norm: String = ""
)
