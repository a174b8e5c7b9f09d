/*
 * One brand-special entry parsed from JSON, holding its id and image.
 */
package com.dorromex.dongdongshop.ui.mine.special

import com.google.gson.annotations.SerializedName

data class SpecialBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("pic")
        var pic: String = ""

)
