/*
 * Mutable holder for push fields; strings default to empty and num to 0.
 */
package com.dorromex.dongdongshop.util.jpush

/**
 * 极光推送的实体类
 */
class JpushMessage {

    var num:Int = 0
    var content:String = ""
    var title:String = ""
    var id:String = ""
    var imgUrl:String = ""
}
