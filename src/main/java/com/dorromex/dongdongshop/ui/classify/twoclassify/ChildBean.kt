/*
 * Subcategory parsed by Gson into CatBean.child; isSelected is mutable, and absent fields default
 * to empty strings or false.
 */
package com.dorromex.dongdongshop.ui.classify.twoclassify

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ChildBean(
        @SerializedName("icon")
        var icon: String = "",
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("isSelected")
        var isSelected: Boolean = false
) : Serializable
