/*
 * Gson-mapped record with id and num strings, both empty by default.
 */
package com.dorromex.dongdongshop.base

import com.google.gson.annotations.SerializedName

class BaseBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("num")
        var num: String = "")
