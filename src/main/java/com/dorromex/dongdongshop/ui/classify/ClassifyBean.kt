/*
 * Gson-mapped category item whose fields default to empty strings when missing; Serializable, so
 * it can travel in a Bundle or Intent.
 */
package com.dorromex.dongdongshop.ui.classify

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ClassifyBean(
        @SerializedName("icon")
        var icon: String = "",
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = ""
) : Serializable
