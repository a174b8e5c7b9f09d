/*
 * Defines the nickname screen's MVP pair: the presenter submits a new nickname and the view is
 * told when the save succeeds.
 */
package com.dorromex.dongdongshop.ui.mine.myinfo.changenickname

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

/**
 * 功能：接口定义
 */
interface NickNameContract {
    interface View: IBaseView {
        fun saveSuccess()
    }

    interface Presenter: IPresenter<View> {
        fun setUserInfo(nickname: String)
    }
}
