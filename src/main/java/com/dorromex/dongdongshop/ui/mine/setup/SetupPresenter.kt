/*
 * Sends the settings screen's three POST requests through OkGo, tags each with mContext, and lets
 * JsonCallback parse each reply into a BaseResponse before handing the result to the attached
 * view. Every callback reaches the view through mRootView?, so a reply that arrives with no view
 * attached is dropped. No request here overrides onError, so failures are left to JsonCallback.
 */
package com.dorromex.dongdongshop.ui.mine.setup

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class SetupPresenter(context: Context) : BaseKPresenter<SetupContract.View>(context), SetupContract.Presenter {
    override fun setUserPush(type: String) {
        OkGo.post<BaseResponse<String>>("https://shop.example/Apis/Member/setUserPush")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("type", type)
                .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                    // Reports success without looking at the response body, which may be null.
                    override fun onSuccess(success: BaseResponse<String>?) {
                        mRootView?.setUserPushSuccess()
                    }
                })
    }

    override fun checkUpgrade() {
        OkGo.post<BaseResponse<VersionBean>>("https://shop.example/Apis/PublicApi/checkUpgrade")
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<VersionBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<VersionBean>?) {
                        // Both the response and its data must be non-null; otherwise the view is
                        // not notified.
                        if (success != null) {
                            val data = success.data
                            if (data != null) {
                                mRootView?.checkUpgradeSuccess(data)
                            }
                        }
                    }
                })
    }

    override fun setBoundWx(openid: String, nickname: String, head_pic: String) {
        // Posts the token together with the three caller-supplied fields; the List<String> payload
        // is ignored on success.
        OkGo.post<BaseResponse<List<String>>>("https://shop.example/Apis/Member/setBoundWx")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("openid", openid)
                .params("nickname", nickname)
                .params("head_pic", head_pic)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        mRootView?.setBoundWxSuccess()
                    }
                })
    }
}
