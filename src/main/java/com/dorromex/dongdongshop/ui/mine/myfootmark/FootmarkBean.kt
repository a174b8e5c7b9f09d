/*
 * Holds one record that Gson fills from the matching JSON keys; each field is a mutable String
 * that stays empty when its key is absent.
 */
package com.dorromex.dongdongshop.ui.mine.myfootmark

import com.google.gson.annotations.SerializedName

data class FootmarkBean(@SerializedName("id") var id: String = "",
                        @SerializedName("mprice") var mprice: String = "",
                        @SerializedName("name") var name: String = "",
                        @SerializedName("price") var price: String = "",
                        @SerializedName("thumb") var thumb: String = "")
