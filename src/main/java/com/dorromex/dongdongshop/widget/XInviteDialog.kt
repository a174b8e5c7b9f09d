/*
 * Shows a centered invite popup with no input; each of its two buttons calls the matching delegate
 * method and then dismisses the popup.
 */
package com.dorromex.dongdongshop.widget

import android.content.Context
import android.widget.TextView

import com.dorromex.dongdongshop.R
import com.lxj.xpopup.core.CenterPopupView

class XInviteDialog(context: Context, var delegate: PrivateDialogDelegate) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int  = R.layout.xpo_invite

    override fun initPopupContent() {
        super.initPopupContent()


        // The delegate is called before dismiss, so it still runs while the popup is showing.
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
