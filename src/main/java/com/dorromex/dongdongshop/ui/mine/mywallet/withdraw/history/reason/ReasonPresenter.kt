package com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.history.reason

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter

/**
 * Adds nothing beyond the base presenter's attach and detach.
 */
class ReasonPresenter(context: Context) : BaseKPresenter<ReasonContract.View>(context), ReasonContract.Presenter {

}
