/*
 * Holds three external-storage paths, computed once on first use: a base folder named by a numeric
 * string, plus its File and Image subfolders.
 */
package com.dorromex.dongdongshop.util

import android.os.Environment
import java.io.File

object Constants{

    val PICTURE_SAVE_PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "2131820609"
    val PICTURE_SAVE_PATH_FILE = Environment.getExternalStorageDirectory().toString() + File.separator + "2131820609" + "/File"
    val PICTURE_SAVE_PATH_IMAGE = Environment.getExternalStorageDirectory().toString() + File.separator + "2131820609" + "/Image"


}
