/*
 * Converts between epoch milliseconds and text through a DateFormat the caller supplies, and reads
 * the current system time.
 */
package com.dorromex.dongdongshop.util.utilcode

import java.text.DateFormat
import java.text.ParseException

object TimeUtils {

    @JvmStatic
    fun millis2String(millis: Long, format: DateFormat): String {
        return format.format(millis)
    }

    /**
     * -1 when the text does not match the format.
     */
    @JvmStatic
    fun string2Millis(time: String, format: DateFormat): Long {
        return try {
            format.parse(time).time
        } catch (e: ParseException) {
            -1
        }
    }

    fun getNowMills(): Long {
        return System.currentTimeMillis()
    }
}
