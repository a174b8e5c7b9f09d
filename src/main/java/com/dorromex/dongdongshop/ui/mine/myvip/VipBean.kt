/*
 * Holds the VIP status reply; every field defaults to an empty string.
 */
package com.dorromex.dongdongshop.ui.mine.myvip

class VipBean {
    var uid: String = ""
    var is_vip: String = ""
    var user_no: String = ""
}
