/*
 * Holds a commodity's detail as parsed by Gson: each property is filled from the JSON key named in
 * its @SerializedName. Every constructor parameter has a default, so Gson can build the object
 * with a no-argument constructor and any missing key keeps its empty string, empty list or zero.
 * Option groups in itemSpse list selectable options by code, and spcData lists per-specification
 * price, head price and quantity keyed by spcCode.
 */
package com.dorromex.dongdongshop.ui.home.commodity

import com.google.gson.annotations.SerializedName
import com.dorromex.dongdongshop.ui.home.commodity.evaluate.CommodityEvaluateBean

/**
 * @Description: 商品指定属性 实体类
 */
data class CommodityBean(
    @SerializedName("buynum")
    var buynum: String ="",
    @SerializedName("id")
    var id: String ="",
    @SerializedName("cid_1")
    var cid_1: String ="",
    @SerializedName("images")
    var images: List<Image> = listOf(),
    @SerializedName("is_fav")
    var isFav: String ="",
    @SerializedName("is_vip")
    var isVip: String ="",
    @SerializedName("item_spse")
    var itemSpse: List<ItemSpse> = listOf(),
    @SerializedName("mprice")
    var mprice: String ="",
    @SerializedName("name")
    var name: String ="",
    //炫卡会员数
    @SerializedName("club_people")
    var clubPeople: String ="",
    @SerializedName("price")
    var price: String ="",
    //炫卡会员数减价格
    @SerializedName("item_head_price")
    var itemHeadPrice: String ="",
    @SerializedName("spc_data")
    var spcData: List<SpcData> = listOf(),
    @SerializedName("comment")
    var comment: List<CommodityEvaluateBean> = listOf(),
    @SerializedName("stock")
    var stock: Int = 0,
    @SerializedName("comment_total")
    var commentTotal: Int = 0,
    //分享 url地址
    @SerializedName("thumb")
    var thumb: String = "",
    //优惠券到期 时间
    @SerializedName("expire_time")
    var expireTime: String = "",

    //购物车说明
    @SerializedName("intro")
    var intro: String = "",

    //头部显示多少人升级炫卡
    @SerializedName("item_club_num")
    var itemClubNum: String = "",
    //商品销量
    @SerializedName("sales_num")
    var sales_num: String = "",
) {
    /**
     * One picture of the commodity; path is kept exactly as the server sends it.
     */
    data class Image(
        @SerializedName("path")
        var path: String =""
    )

    /**
     * One option group. The type field keeps the server's value as a string, for example 1.
     */
    data class ItemSpse(
        @SerializedName("list")
        var list: List<SpseList> = listOf(),
        @SerializedName("type")
        var type: String ="" // 1
    ) {
        /**
         * One selectable option. isSelect is a mutable flag that Gson also reads from JSON, so it
         * defaults to false when the key is absent.
         */
        data class SpseList(
            @SerializedName("isSelect")
            var isSelect: Boolean = false,
            @SerializedName("code")
            var code: String ="", // 79eb0fa050da88573de08e5e6f35d178
            @SerializedName("item_pic")
            var itemPic: String ="",
            @SerializedName("option")
            var option: String =""// 浅黄
        )
    }

    /**
     * Pricing for one specification. Prices arrive as display strings with a currency sign, such
     * as ¥100.00, so they are not numbers. The sample values show spcCode as two option codes
     * joined by an underscore.
     */
    data class SpcData(
        @SerializedName("price")
        var price: String ="", // ¥100.00
        @SerializedName("head_price")
        var headPrice: String ="", // ¥45.65
        @SerializedName("quantity")
        var quantity: String ="", // 299
        @SerializedName("spc_code")
        var spcCode: String ="" // 79eb0fa050da88573de08e5e6f35d178_e2456bfe77f4db1dfd2bd90b35a3ef98
    )

}
