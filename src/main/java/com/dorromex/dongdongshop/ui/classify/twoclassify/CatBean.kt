/*
 * Category parsed by Gson from the JSON keys named in each annotation, holding its subcategories
 * in child; defaults give an empty, unselected category with no children.
 */
package com.dorromex.dongdongshop.ui.classify.twoclassify

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CatBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("pid")
        var pid: String = "",
        @SerializedName("icon")
        var icon: String = "",
        @SerializedName("isSelected")
        var isSelected: Boolean = false,
        @SerializedName("child")
        var child: List<ChildBean> = listOf()
) : Serializable
