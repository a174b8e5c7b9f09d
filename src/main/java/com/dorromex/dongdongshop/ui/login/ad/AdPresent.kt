/*
 * Fetches the app config for the ad screen over OkGo and hands the parsed SplashBean to the
 * attached view.
 */
package com.dorromex.dongdongshop.ui.login.ad

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.login.splash.SplashBean
import com.lzy.okgo.OkGo

class AdPresent(context: Context) : BaseKPresenter<AdContract.View>(context), AdContract.Present{
    override fun getConfigList() {
        OkGo.post<BaseResponse<SplashBean>>("https://backend.example/Apis/PublicApi/getConfigList")
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<SplashBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<SplashBean>?) {
                        // Only a non-null response with non-null data reaches the view, and a null
                        // mRootView drops the result silently.
                        success?.data?.let {
                            mRootView?.getConfigListSuccess(it)
                        }
                    }
                })
    }

    override fun getParams() {

    }
}
