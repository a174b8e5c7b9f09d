/*
 * Gson maps the server's id and title keys here; any key that is absent stays an empty string.
 */
package com.dorromex.dongdongshop.ui.mine.help

import com.google.gson.annotations.SerializedName

data class HelpBean(
        @field:SerializedName("id")
        var id: String = "",
        @field:SerializedName("title")
        var title: String = ""
)
