/*
 * Holds one account entry that my_bank_list delivers to the view; every field starts empty, and
 * isSelect starts false.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.withdraw

import java.io.Serializable

class WithdrawBean:Serializable{
    var id = ""
    var uid = ""
    var name = ""
    var bankname = ""
    var account = ""
    var type = ""
    var create_time = ""
    var image = ""
    var status = ""
    var isSelect = false
}
