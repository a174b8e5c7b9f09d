/*
 * Shows a centered popup where the user enters an invite code, passing the trimmed code on confirm
 * or signalling cancel, then closing.
 */
package com.dorromex.dongdongshop.widget

import android.content.Context
import android.widget.EditText
import android.widget.TextView

import com.dorromex.dongdongshop.R
import com.lxj.xpopup.core.CenterPopupView

class XInvite2Dialog(context: Context, var delegate: PrivateDialogDelegate) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int  = R.layout.xpo_invite2

    override fun initPopupContent() {
        super.initPopupContent()

        findViewById<TextView>(R.id.tv_know).setOnClickListener {
            // The field is read at tap time, so the delegate gets the current text; blank input
            // arrives as an empty string after trimming.
            val et = findViewById<EditText>(R.id.et_code)
            val code = et.text.toString()
            delegate.onKnow(code.trim())
            dismiss()
        }

        findViewById<TextView>(R.id.tv_reject).setOnClickListener {
            delegate.onCancle()
            dismiss()
        }
    }

    interface PrivateDialogDelegate{
        fun onKnow(code: String)
        fun onCancle()
    }
}
