/*
 * Shows a centered confirm/cancel popup and reports only confirmation back to its caller through
 * the nested delegate interface.
 */
package com.dorromex.dongdongshop.widget

import android.content.Context

import com.dorromex.dongdongshop.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.dialog_custom.view.*

class CustomDialog(context: Context, private val del: CustomDialogDelegete) : CenterPopupView(context) {

    // Reuses the shared dialog_custom layout, with the title and content text it holds.
    override fun getImplLayoutId(): Int  = R.layout.dialog_custom

    // Listeners are attached after the base setup inflates the layout; cancel closes silently,
    // while confirm calls onConfirm first and only then dismisses.
    override fun initPopupContent() {
        super.initPopupContent()
        tv_cancel.setOnClickListener{ dismiss() }
        tv_confirm.setOnClickListener{
            del.onConfirm()
            dismiss()
        }
    }

    interface CustomDialogDelegete {
        fun onConfirm()
    }
}
