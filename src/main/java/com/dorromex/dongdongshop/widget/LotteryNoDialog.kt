/*
 * Shows a no-prize popup that carries no delegate; its single cancel button only dismisses it, so
 * the caller gets no callback.
 */
package com.dorromex.dongdongshop.widget

import android.content.Context

import com.dorromex.dongdongshop.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.dialog_no_lottery.view.*

class LotteryNoDialog(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int  = R.layout.dialog_no_lottery

    override fun onCreate() {
        super.onCreate()
        tv_cancel.setOnClickListener{ dismiss() }
    }

}
