/*
 * Contract for presenters bound to one view: attach it when set up, detach it when destroyed.
 */
package com.dorromex.dongdongshop.base;

import android.support.annotation.NonNull;

public interface BasePresenter<T extends BaseView> {
    /**
     * 绑定View，一般在初始化中调用该方法
     */
    void attachView(@NonNull T view);

    /**
     * 断开View，一般在onDestroy中调用
     */
    void detachView();
}
