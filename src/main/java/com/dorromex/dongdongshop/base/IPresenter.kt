/*
 * The presenter half of an MVP pair, typed to its view.
 */
package com.dorromex.dongdongshop.base

interface IPresenter<V : IBaseView> {
    /**
     * 绑定View，一般在初始化中调用该方法
     */
    fun attachView(mRootView: V)

    /**
     * 断开View，一般在onDestroy中调用
     */
    fun detachView()
}
