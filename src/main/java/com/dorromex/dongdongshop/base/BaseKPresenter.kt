/*
 * Holds a presenter's view between attachView and detachView. On detach, OkGo cancels requests
 * tagged with the view object. checkViewAttached throws MvpViewNotAttachedException when no view
 * is attached.
 */
package com.dorromex.dongdongshop.base

import android.content.Context
import com.lzy.okgo.OkGo

open class BaseKPresenter<V : IBaseView>(context: Context)  : IPresenter<V> {
    @JvmField protected var mRootView: V? = null
    val mContext = context
    override fun attachView(mRootView: V) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        // Cancels before clearing, because cancelTag needs the view object as its tag.
        OkGo.getInstance().cancelTag(mRootView)
        mRootView = null
    }




    private class MvpViewNotAttachedException internal constructor() : RuntimeException("Please call IPresenter.attachView(IBaseView) before requesting data to the IPresenter")

    private val isViewAttached: Boolean
        get() = mRootView != null

    @Throws(MvpViewNotAttachedException::class)
    fun checkViewAttached() {
        if (!isViewAttached)
            throw MvpViewNotAttachedException()
    }
}
