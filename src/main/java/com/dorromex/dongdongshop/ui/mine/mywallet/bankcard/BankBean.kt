/*
 * Plain data holder for one bank entry returned by the bank list request.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.bankcard

class BankBean {

    var id: String = ""
    var name: String = ""
    var status: String = ""

}
