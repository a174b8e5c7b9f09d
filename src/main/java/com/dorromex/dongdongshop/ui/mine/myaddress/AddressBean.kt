/*
 * Holds one saved address as mapped from JSON, each property tied to the key in its annotation;
 * every property defaults to an empty string.
 */
package com.dorromex.dongdongshop.ui.mine.myaddress

import com.google.gson.annotations.SerializedName

/**
 * isDefault is a string flag: MyAddressAdapter counts only the value "1" as the default address.
 */
data class AddressBean(
        @SerializedName("address")
        var address: String = "",
        @SerializedName("area")
        var area: String = "",
        @SerializedName("id")
        var id: String = "",
        @SerializedName("is_default")
        var isDefault: String = "",
        @SerializedName("mobile")
        var mobile: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("city")
        var city: String = "",
        @SerializedName("district")
        var district: String = "",
        @SerializedName("province")
        var province: String = "")
