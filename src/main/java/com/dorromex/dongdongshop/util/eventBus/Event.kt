/*
 * Carries an integer event code and an optional payload for EventBus posts.
 */
package com.dorromex.dongdongshop.util.eventBus

class Event {
    var code: Int = 0
    var t:Any? = null

    constructor(code: Int, t: Any? = null) {
        this.code = code
        this.t = t
    }


}
