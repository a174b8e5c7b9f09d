package com.dorromex.dongdongshop.widget.helper

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils

/**
 * One waiting dialog at a time: showing a new one closes the previous.
 */
object DialogManager {
    private var dialog: MaterialDialog? = null

    fun showDialog(context: Context, msg: String) {
        dissmiss()
        dialog = MaterialDialogUtils.showIndeterminateProgressDialog(context, msg, false).show()
    }

    fun dissmiss() {
        dialog?.dismiss()
        dialog = null
    }
}
