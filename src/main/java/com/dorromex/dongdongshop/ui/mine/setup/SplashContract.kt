/*
 * Declares the splash screen's single upgrade check, with separate view callbacks for a usable
 * version result and for failure.
 */
package com.dorromex.dongdongshop.ui.mine.setup

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface SplashContract {
    interface View : IBaseView {
        fun checkUpgradeSuccess(versionBean: VersionBean)
        fun checkUpgradeError()
    }

    interface Presenter : IPresenter<View> {
        fun checkUpgrade()
    }
}
