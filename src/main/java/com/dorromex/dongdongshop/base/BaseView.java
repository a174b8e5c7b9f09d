/*
 * Contract each view offers its presenter: empty and error states plus a Context.
 */
package com.dorromex.dongdongshop.base;

import android.content.Context;

public interface BaseView {
    /**
     * 为空界面
     */
    void onEmpty();

    /**
     * 加载失败界面
     */
    void onError();

    /**
     * 获取上下文环境
     */
    Context getContext();

}
