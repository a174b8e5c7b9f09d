/*
 * Declares the ad screen's MVP pair: the presenter fetches config, and the view receives either an
 * image URL string or the parsed SplashBean.
 */
package com.dorromex.dongdongshop.ui.login.ad

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter
import com.dorromex.dongdongshop.ui.login.splash.SplashBean

class AdContract {
    interface Present : IPresenter<View> {
        fun getConfigList()

        fun getParams()
    }

    interface View : IBaseView {
        fun onDataSuccess(msg: String)
        fun getConfigListSuccess(bean: SplashBean)
    }
}
