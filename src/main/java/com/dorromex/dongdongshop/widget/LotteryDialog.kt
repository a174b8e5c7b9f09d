/*
 * Shows a prize-won popup built on the generic custom-dialog layout, forwarding confirmation to a
 * delegate.
 */
package com.dorromex.dongdongshop.widget

import android.content.Context

import com.dorromex.dongdongshop.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.dialog_custom.view.*

class LotteryDialog(context: Context, private val del: LotteryDialogDelegete) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int  = R.layout.dialog_custom

    override fun onCreate() {
        super.onCreate()
        // The shared layout's title and message are overwritten here with fixed prize text each
        // time the popup is created.
        tv_dialog_title.text = "中奖啦"
        tv_dialog_content.text = "恭喜您，中奖啦，立即前往去领奖吧？"
        tv_cancel.setOnClickListener{ dismiss() }
        // Confirm notifies the delegate before dismissing; cancel only dismisses.
        tv_confirm.setOnClickListener{
            del.onConfirm()
            dismiss()
        }
    }

    interface LotteryDialogDelegete {
        fun onConfirm()
    }
}
