/*
 * Holds one detail-address entry from JSON; DetailAddressAdapter shows its name and address, while
 * the id is not displayed.
 */
package com.dorromex.dongdongshop.ui.mine.myaddress

import com.google.gson.annotations.SerializedName

data class DetailAddressBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("address")
        var address: String = "")
