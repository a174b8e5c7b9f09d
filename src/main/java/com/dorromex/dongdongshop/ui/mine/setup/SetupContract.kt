/*
 * Declares the settings screen's three presenter requests and the view callbacks that report their
 * results; setUserPush is the only request with an error callback declared.
 */
package com.dorromex.dongdongshop.ui.mine.setup

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface SetupContract {
    interface View : IBaseView {
        fun checkUpgradeSuccess(versionBean: VersionBean)
        fun setBoundWxSuccess()
        fun setUserPushSuccess()
        fun setUserPushError()
    }

    interface Presenter : IPresenter<View> {
        fun checkUpgrade()
        fun setBoundWx(openid: String, nickname: String, head_pic: String)
        fun setUserPush(type: String)
    }
}
