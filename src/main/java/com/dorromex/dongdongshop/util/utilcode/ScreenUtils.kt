package com.dorromex.dongdongshop.util.utilcode

object ScreenUtils {

    /**
     * Width of the screen in pixels.
     */
    fun getScreenWidth(): Int {
        return Utils.getApp().resources.displayMetrics.widthPixels
    }
}
