/*
 * Holds the sign-list response: dash-separated dates, the accumulated amount shown, and the sign
 * flag.
 */
package com.dorromex.dongdongshop.ui.association.associationtask.signcalendar

import com.google.gson.annotations.SerializedName

data class SignCalendarBean(
        @SerializedName("list")
        var list: List<String> = listOf(),
        @SerializedName("num")
        var num: String = "",
        @SerializedName("sign")
        var sign: Int = 0
)
