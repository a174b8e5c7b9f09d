/*
 * Gson model for the recommend payload, holding four lists under the keys ad, category, goods and
 * ad_one. The goods reuse SearchResultBean, so RecommendAdapter can bind them directly.
 */
package com.dorromex.dongdongshop.ui.home.recommend

import com.google.gson.annotations.SerializedName
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor for Gson to use: keys
 * missing from the JSON keep these empty values, but an explicit JSON null still ends up stored as
 * null.
 */
data class RecommendBean(@SerializedName("ad") var ad: List<Ad> = listOf(),
                         @SerializedName("category") var category: List<Category> = listOf(),
                         @SerializedName("goods") var goods: List<SearchResultBean> = listOf(),

                         @SerializedName("ad_one") var adOne: List<AdOne> = listOf()) {

    data class Ad(@SerializedName("id") var id: String = "",
                  @SerializedName("image") var image: String = "",
                  @SerializedName("link") var link: String = "",
                  @SerializedName("title") var title: String = "",
                  @SerializedName("item_id") var itemId: String = "",
                  @SerializedName("type") var type: String = "")

    data class Category(@SerializedName("icon") var icon: String = "",
                        @SerializedName("id") var id: String = "",
                        @SerializedName("name") var name: String = "")

    /**
     * AdOne has the same fields as Ad but is a separate type, so values of one cannot be passed
     * where the other is expected.
     */
    data class AdOne(@SerializedName("id") var id: String = "",
                     @SerializedName("image") var image: String = "",
                     @SerializedName("link") var link: String = "",
                     @SerializedName("title") var title: String = "",
                     @SerializedName("item_id") var itemId: String = "",
                     @SerializedName("type") var type: String = "")


}
