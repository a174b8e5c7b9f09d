package com.dorromex.dongdongshop.util.eventBus

/**
 * Payment result event. For code 20 (EventCode.WECHAT_PAYMENT_CODE), num is WeChat's errCode:
 * 0 paid, -2 cancelled, other values failed.
 */
class EventJ {
    var code: Int = 0
    var num: Int = 0

    constructor(code: Int, num: Int) {
        this.code = code
        this.num = num
    }
}
