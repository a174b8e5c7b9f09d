package com.dorromex.dongdongshop.util.utilcode

object SizeUtils {

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    fun dp2px(dpValue: Float): Int {
        val scale = Utils.getApp().resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
