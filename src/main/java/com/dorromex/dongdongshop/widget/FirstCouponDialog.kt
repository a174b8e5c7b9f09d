/*
 * Presents a centered first-coupon popup with a claim button that notifies the caller and a close
 * icon that dismisses it.
 */
package com.dorromex.dongdongshop.widget

import android.content.Context

import com.dorromex.dongdongshop.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.dialog_first_coupon.view.*

class FirstCouponDialog(context: Context, private val del: FirstCouponDialogDelegete) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int  = R.layout.dialog_first_coupon

    override fun onCreate() {
        super.onCreate()
        // Claiming does not dismiss the popup; closing it after onConfirm is left to the delegate.
        tv_get.setOnClickListener{
            del.onConfirm()
        }
        image_close.setOnClickListener {
            this.dismiss()
        }
    }


    interface FirstCouponDialogDelegete {
        fun onConfirm()
    }
}
