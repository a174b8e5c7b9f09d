/*
 * Presenter for the address screen; it adds no behaviour of its own beyond BaseKPresenter.
 */
package com.dorromex.dongdongshop.ui.mine.order.seeaddress

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter

class SeeAddressPresenter(context: Context) : BaseKPresenter<SeeAddressContract.View>(context), SeeAddressContract.Presenter {
}
