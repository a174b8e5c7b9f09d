package com.dorromex.dongdongshop.util.utilcode

import android.content.Context
import android.content.pm.PackageManager

object StringUtils {
    private const val WECHAT_PACKAGE = "com.tencent.mm"

    /**
     * Same characters in the same order; two nulls are equal.
     */
    fun equals(a: CharSequence?, b: CharSequence?): Boolean {
        if (a === b) return true
        if (a == null || b == null || a.length != b.length) return false
        return a.toString() == b.toString()
    }

    /**
     * Whether WeChat is installed on the device.
     */
    fun isWeixinAvilible(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * JPush accepts tags and aliases made of letters, digits, Chinese characters and _!@#$&*+=.|
     */
    fun isValidTagAndAlias(s: String): Boolean {
        return Regex("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+$").matches(s)
    }
}
