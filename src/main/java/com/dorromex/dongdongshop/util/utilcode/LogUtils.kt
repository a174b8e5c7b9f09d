package com.dorromex.dongdongshop.util.utilcode

import android.util.Log

/**
 * Logs any value by its toString under one tag.
 */
object LogUtils {
    private const val TAG = "LogUtils"

    fun v(contents: Any?) {
        Log.v(TAG, contents.toString())
    }

    fun e(contents: Any?) {
        Log.e(TAG, contents.toString())
    }
}
