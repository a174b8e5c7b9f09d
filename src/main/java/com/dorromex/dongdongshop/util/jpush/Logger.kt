package com.dorromex.dongdongshop.util.jpush

import android.util.Log

/**
 * Push logs, written to logcat under the caller's tag.
 */
object Logger {

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
