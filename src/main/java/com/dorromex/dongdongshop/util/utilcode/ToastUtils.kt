/*
 * Shows toasts through the Application kept by Utils, so Utils.init must have run first or getApp
 * throws.
 */
package com.dorromex.dongdongshop.util.utilcode

import android.widget.Toast

object ToastUtils {

    fun showShort(text: CharSequence?) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show()
    }

    fun showLong(text: CharSequence?) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG).show()
    }
}
