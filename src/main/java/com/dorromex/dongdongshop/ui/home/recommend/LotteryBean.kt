/*
 * Gson model of a lottery reward entry; each field defaults to an empty string or 0 when it is
 * absent.
 */
package com.dorromex.dongdongshop.ui.home.recommend

import com.google.gson.annotations.SerializedName

data class LotteryBean(//抽奖
        @SerializedName("bonus_id")
        var bonus_id: String = "",//奖励id
        @SerializedName("bonus_sign")
        var bonus_sign: String = "",
        @SerializedName("status")
        var status: Int = 0)// 超限   1 可领取  2 已领取
