/*
 * One withdrawal record; status drives the row label, and memo is passed on as the reason when
 * status is "2".
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.history

class HistoryBean {
    var account_id = ""
    var status = ""
    var amount = ""
    var memo = ""
    var create_time = ""
    var admin_refuse_time = ""
    var bankname = ""
}
