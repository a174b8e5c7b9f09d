/*
 * Holds the JSON reply for a settlement screen as two nested parts: a shipping address and the
 * goods record. Gson fills each field from the key named in its SerializedName annotation. Every
 * field is a String, including ids, counts and flags, so callers must parse them before doing any
 * arithmetic or comparison.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.settlement

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Both nested objects start empty rather than null.
 */
data class AssociationSettlementBean(
    @SerializedName("address")
    var address: Address = Address(),
    @SerializedName("info")
    var info: Info = Info()
) {
    /**
     * The is_default and is_top flags stay as raw strings.
     */
    data class Address(
        @SerializedName("address")
        var address: String = "",
        @SerializedName("area")
        var area: String = "",
        @SerializedName("city")
        var city: String = "",
        @SerializedName("district")
        var district: String = "",
        @SerializedName("id")
        var id: String = "",
        @SerializedName("is_default")
        var isDefault: String = "",
        @SerializedName("is_top")
        var isTop: String = "",
        @SerializedName("mobile")
        var mobile: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("province")
        var province: String = "",
        @SerializedName("zipcode")
        var zipcode: String = ""
    )

    /**
     * The address_id field points to an address by id, and goods_num is a count held as text.
     */
    data class Info(
        @SerializedName("address_id")
        var addressId: String = "",
        @SerializedName("goods_id")
        var goodsId: String = "",
        @SerializedName("goods_image")
        var goodsImage: String = "",
        @SerializedName("goods_name")
        var goodsName: String = "",
        @SerializedName("id")
        var id: String = "",
        @SerializedName("goods_num")
        var goodsNum: String = "",
        @SerializedName("status")
        var status: String = ""
    )
}
