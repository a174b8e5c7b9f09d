/*
 * Holds the cart list result: the rows, an aggregate totals object and an all_status flag, with
 * every row and total field kept as a string that defaults to empty.
 */
package com.dorromex.dongdongshop.ui.shopcart

class CartBean {

    /**
     * Stays null unless the response fills it.
     */
    var cart_count: TotalList? = null
    var all_status: Int = 0
    var list: ArrayList<ItemList> = arrayListOf()

    class ItemList {
        var id: String = ""
        var uid: String = ""
        var item_id: String = ""
        var item_code: String = ""
        var name: String = ""
        var spec: String = ""
        var price: String = ""
        var quantity: String = ""
        var thumb: String = ""
        var stock: String = ""
        // CartAdapter treats "1" as selected.
        var status: String = ""
    }

    class TotalList {
        var total_num: String = ""
        var total_quantity: String = ""
        var total_amount: String = ""
    }
}
