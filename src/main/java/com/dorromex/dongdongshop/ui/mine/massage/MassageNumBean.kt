/*
 * Gson model holding the pushTotalNum count as a string.
 */
package com.dorromex.dongdongshop.ui.mine.massage

import com.google.gson.annotations.SerializedName

data class MassageNumBean(
        @SerializedName("pushTotalNum") var pushTotalNum: String = ""
)
