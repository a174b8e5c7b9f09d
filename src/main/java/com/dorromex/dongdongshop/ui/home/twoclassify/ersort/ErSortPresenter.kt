/*
 * Presenter for ErSortContract that builds on BaseKPresenter and passes the Android Context it is
 * given to that base class.
 */
package com.dorromex.dongdongshop.ui.home.twoclassify.ersort

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter

class ErSortPresenter : BaseKPresenter<ErSortContract.View>, ErSortContract.Presenter {

    constructor(context: Context) : super(context)

    override fun indexGetCategory(id: String) {
    }
}
