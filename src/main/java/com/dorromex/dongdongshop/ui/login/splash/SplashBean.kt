/*
 * Holds one guide image value as a string, empty until assigned.
 */
package com.dorromex.dongdongshop.ui.login.splash

class SplashBean {
    var guide_img: String = ""
}
