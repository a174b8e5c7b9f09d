/*
 * Gson model of an article, with id, title, content and images fields that default to empty
 * strings.
 */
package com.dorromex.dongdongshop.ui.home.recommend

import com.google.gson.annotations.SerializedName

data class ArticleBean(
        @SerializedName("content")
        var content: String = "",
        @SerializedName("id")
        var id: String = "",
        @SerializedName("images")
        var images: String = "",
        @SerializedName("title")
        var title: String = "")
