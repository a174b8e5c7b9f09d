/*
 * Models the category detail response parsed by Gson: one ad banner plus a list of categories,
 * with defaults for any key missing from the JSON.
 */
package com.dorromex.dongdongshop.ui.classify.twoclassify

import com.google.gson.annotations.SerializedName

data class ClassifyDetailBean(
        @SerializedName("ad")
        var ad: Ad = Ad(),
        @SerializedName("cat_list")
        var catList: List<CatBean> = listOf()
) {
    /**
     * The fragment reads type to choose where a banner tap leads, using link, itemId or title.
     */
    data class Ad(
            @SerializedName("id")
            var id: String = "",
            @SerializedName("image")
            var image: String = "",
            @SerializedName("item_id")
            var itemId: String = "",
            @SerializedName("link")
            var link: String = "",
            @SerializedName("title")
            var title: String = "",
            @SerializedName("type")
            var type: String = ""
    )
}
