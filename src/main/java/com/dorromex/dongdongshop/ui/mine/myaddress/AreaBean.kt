/*
 * Holds one area entry from JSON: an id, a title that AddressAreaAdapter shows, and an integer
 * type.
 */
package com.dorromex.dongdongshop.ui.mine.myaddress

import com.google.gson.annotations.SerializedName

data class AreaBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("title")
        var title: String = "",
        @SerializedName("type")
        var type: Int = 0)
