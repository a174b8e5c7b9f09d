/*
 * Holds a third-party login result: a status, the user record and the openid.
 */
package com.dorromex.dongdongshop.ui.login.account

import com.dorromex.dongdongshop.ui.login.UserBean

class ThreeLoginBean {
    /**
     * status : 1
     * userinfo
     * "openid":"openid内容"
     */

    var status: Int = 0
    var userinfo: UserBean? = null
    var openid:String=""
}
