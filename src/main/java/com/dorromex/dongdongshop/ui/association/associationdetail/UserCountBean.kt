/*
 * Holds the user-count response's count as a string, defaulting to empty.
 */
package com.dorromex.dongdongshop.ui.association.associationdetail

import com.google.gson.annotations.SerializedName

data class UserCountBean(
        @SerializedName("count")
        var count: String = ""
)
