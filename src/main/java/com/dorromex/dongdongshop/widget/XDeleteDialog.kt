/*
 * Shows a centered popup whose message is supplied by the caller, with two buttons that each
 * notify the delegate and then dismiss.
 */
package com.dorromex.dongdongshop.widget

import android.content.Context
import android.widget.TextView

import com.dorromex.dongdongshop.R
import com.lxj.xpopup.core.CenterPopupView

class XDeleteDialog(context: Context, var content: String, var delegate: PrivateDialogDelegate) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int  = R.layout.xpo_delete

    override fun initPopupContent() {
        super.initPopupContent()
        // The content is copied into the view only once here, so assigning content after the popup
        // is set up does not change the text shown.
        findViewById<TextView>(R.id.tv_content).text = content

        findViewById<TextView>(R.id.tv_know).setOnClickListener {
            delegate.onKnow()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_reject).setOnClickListener {
            delegate.onCancle()
            dismiss()
        }

    }

    interface PrivateDialogDelegate{
        fun onKnow()
        fun onCancle()
    }
}
