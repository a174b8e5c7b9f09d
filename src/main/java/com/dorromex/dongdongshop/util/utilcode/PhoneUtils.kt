package com.dorromex.dongdongshop.util.utilcode

object PhoneUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1 and a second digit of 3 to 9.
     */
    fun isPhoneNumber(phone: CharSequence?): Boolean {
        return phone != null && Regex("^1[3-9]\\d{9}$").matches(phone)
    }
}
