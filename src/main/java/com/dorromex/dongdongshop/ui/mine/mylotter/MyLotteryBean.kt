package com.dorromex.dongdongshop.ui.mine.mylotter

class MyLotteryBean {

    var id: Int = 0
    var bonus = "" // 奖品内容
    var bonus_status: Int = 0// 中奖状态
    /**
     * Unix seconds kept as a string, multiplied by 1000 for display.
     */
    var create_time = ""// 时间 秒
    /**
     * "0" means not yet claimed. A positive id means an address is attached.
     */
    var receiver_id = ""// 收货人id
    var user_id: Int = 0// 用户id（中奖者）
}
