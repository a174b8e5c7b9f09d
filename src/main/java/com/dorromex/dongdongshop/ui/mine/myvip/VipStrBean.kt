/*
 * Holds one VIP privilege entry; every field defaults to an empty string.
 */
package com.dorromex.dongdongshop.ui.mine.myvip

class VipStrBean {
    var id: String = ""
    var name: String = ""
    var title: String = ""
    var content: String = ""
}
