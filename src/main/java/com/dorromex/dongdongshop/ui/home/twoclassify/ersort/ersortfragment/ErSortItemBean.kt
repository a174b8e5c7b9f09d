/*
 * Plain data holder for an item page: a count, a list of results and a list of banners, all
 * mutable fields with defaults. Text fields start empty, while the lists and star_amount start
 * null, so a reader must null-check them. The nested ResultBean and BannerBean classes describe
 * one element of each list.
 */
package com.dorromex.dongdongshop.ui.home.twoclassify.ersort.ersortfragment

class ErSortItemBean {

    var count: Int = 0
    var result: List<ResultBean>? = null
    var banner: List<BannerBean>? = null

    class ResultBean {
        var id: String = ""
        var name: String = ""
        var thumb: String = ""
        var store_id: String = ""
        var cid_1: String = ""
        var company_address: String = ""
        var circles: String = ""
        var city: String = ""
        var counties: String = ""
        var label: String = ""
        var juli: String = ""
        var circles_name: String = ""
        var price: String = ""
        var buynum: String = ""
        var item_score: Double=0.0
        var star_amount: Double? = null
        var activity: List<String>? = null
    }

    class BannerBean {
        var id: String = ""
        var item_id: String = ""
        var link: String = ""
        var title: String = ""
        var type: String = ""
        var src: String = ""
    }
}
