/*
 * Posts the feedback text with the stored login token to the feedback endpoint. The response body
 * is never read. A successful call simply forwards to the view's saveDataSuccess.
 */
package com.dorromex.dongdongshop.ui.mine.setup.suggestion

import android.content.Context

import com.dorromex.dongdongshop.base.BaseBean
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class SuggestionPresenter(context: Context) : BaseKPresenter<SuggestionContract.View>(context), SuggestionContract.Presenter {

    override fun saveData(content: String) {
        OkGo.post<BaseResponse<List<BaseBean?>?>>("https://api.example/Apis/Member/feedBack")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("content", content)
                .execute(object : JsonCallback<BaseResponse<List<BaseBean?>?>>(mContext, true) {
                    override fun onSuccess(t: BaseResponse<List<BaseBean?>?>?) {
                        // The safe call skips the callback when no view is set.
                        mRootView?.saveDataSuccess()
                    }
                })
    }
}
