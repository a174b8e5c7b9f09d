/*
 * Holds one coupon record that Gson builds from JSON, with each @SerializedName key tying a
 * snake_case JSON field to its camelCase property. Every value stays a String, so amounts, counts,
 * times and flags such as is_expire must be parsed by whoever reads them.
 */
package com.dorromex.dongdongshop.ui.mine.mycoupon

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; when Gson uses
 * it, a key missing from the JSON leaves that property as an empty string.
 */
data class CouponBean(
    @SerializedName("amount")
    val amount: String = "",
    @SerializedName("amount_type")
    val amountType: String = "",
    @SerializedName("cids")
    val cids: String = "",
    @SerializedName("coupon_id")
    val couponId: String = "",
    @SerializedName("coupon_type")
    val couponType: String = "",
    @SerializedName("create_time")
    val createTime: String = "",
    @SerializedName("cu_id")
    val cuId: String = "",
    @SerializedName("expire_time")
    val expireTime: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("is_expire")
    val isExpire: String = "",
    @SerializedName("items")
    val items: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("norm")
    val norm: String = "",
    @SerializedName("number")
    val number: String = "",
    @SerializedName("order_sn")
    val orderSn: String = "",
    @SerializedName("payment_id")
    val paymentId: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("store_id")
    val storeId: String = "",
    @SerializedName("uid")
    val uid: String = "",
    @SerializedName("update_time")
    val updateTime: String = "",
    @SerializedName("use_amount")
    val useAmount: String = "",
    @SerializedName("use_time")
    val useTime: String = ""
)
