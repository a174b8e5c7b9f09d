package com.dorromex.dongdongshop.util.utilcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.View
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object FileUtils {

    fun isFileExists(filePath: String): Boolean {
        return File(filePath).exists()
    }

    fun deleteAllInDir(dirPath: String): Boolean {
        return deleteAllInDir(File(dirPath))
    }

    /**
     * Deletes everything inside dir and keeps dir itself. false if something could not be deleted.
     */
    fun deleteAllInDir(dir: File?): Boolean {
        if (dir == null || !dir.isDirectory) return false
        var ok = true
        dir.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                ok = deleteAllInDir(file) && ok
            }
            ok = file.delete() && ok
        }
        return ok
    }

    /**
     * Total size of the files under dir, e.g. "1.50MB".
     */
    fun getDirSize(dir: File): String {
        return String.format(Locale.getDefault(), "%.2fMB", getDirLength(dir) / 1024.0 / 1024.0)
    }

    private fun getDirLength(dir: File): Long {
        var length = 0L
        dir.listFiles()?.forEach { file ->
            length += if (file.isDirectory) getDirLength(file) else file.length()
        }
        return length
    }

    /**
     * Draws the view as it is now into a width x height bitmap.
     */
    fun saveBit(view: View, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Saves the bitmap as name.jpg at the external storage root, where the share dialog reads it.
     */
    fun saveMyBitmap(name: String, bitmap: Bitmap) {
        saveMyBitmaptoPath("${Environment.getExternalStorageDirectory()}/$name.jpg", bitmap)
    }

    /**
     * Writes the bitmap as a JPEG to path and returns that path.
     */
    fun saveMyBitmaptoPath(path: String, bitmap: Bitmap?): String {
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { out ->
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
        }
        return path
    }
}
