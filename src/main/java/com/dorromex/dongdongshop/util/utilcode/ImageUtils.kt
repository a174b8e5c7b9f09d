package com.dorromex.dongdongshop.util.utilcode

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ImageUtils {

    /**
     * null when the file is missing or not an image.
     */
    fun getBitmap(filePath: String): Bitmap? {
        return BitmapFactory.decodeFile(filePath)
    }

    /**
     * Scales each side by its factor, e.g. 0.5f halves width and height. With recycle the source
     * is freed once the copy exists.
     */
    fun compressByScale(src: Bitmap?, scaleWidth: Float, scaleHeight: Float, recycle: Boolean): Bitmap? {
        if (src == null) return null
        val width = Math.max(1, (src.width * scaleWidth).toInt())
        val height = Math.max(1, (src.height * scaleHeight).toInt())
        val ret = Bitmap.createScaledBitmap(src, width, height, true)
        if (recycle && ret != src && !src.isRecycled) {
            src.recycle()
        }
        return ret
    }
}
