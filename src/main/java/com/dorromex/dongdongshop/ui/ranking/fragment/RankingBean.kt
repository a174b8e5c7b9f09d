/*
 * One ranking entry that Gson fills from the snake_case keys in each SerializedName; defaults
 * leave an empty string or zero where a key is absent.
 */
package com.dorromex.dongdongshop.ui.ranking.fragment

import com.google.gson.annotations.SerializedName

data class RankingBean(//成长之星，消费积分
    @SerializedName("rank_points")
  var rankPoints: String = "",
    @SerializedName("sign")
  var sign: Int = 0,
    @SerializedName("total_amount")
  var totalAmount: String = "",
    @SerializedName("uid")
  var uid: String = "",
    @SerializedName("user_logo")
  var userLogo: String = "",
    @SerializedName("user_nick_name")
  var userNickName: String = ""
)
