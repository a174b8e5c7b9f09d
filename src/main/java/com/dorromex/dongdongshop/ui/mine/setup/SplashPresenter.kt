/*
 * Runs the same checkUpgrade POST as the settings screen but also reports network or parse
 * failures. The splash view therefore hears back both on error and when a non-null version
 * arrives.
 */
package com.dorromex.dongdongshop.ui.mine.setup

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class SplashPresenter(context: Context) : BaseKPresenter<SplashContract.View>(context), SplashContract.Presenter {

    override fun checkUpgrade() {
        OkGo.post<BaseResponse<VersionBean>>("https://shop.example/Apis/PublicApi/checkUpgrade")
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<VersionBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<VersionBean>?) {
                        // A success with a null body or null data calls neither view callback.
                        if (success != null) {
                            val data = success.data
                            if (data != null) {
                                mRootView?.checkUpgradeSuccess(data)
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<VersionBean>>?) {
                        // super.onError runs first, so JsonCallback's own error handling happens
                        // before the view is told.
                        super.onError(response)
                        mRootView?.checkUpgradeError()
                    }
                })
    }
}
