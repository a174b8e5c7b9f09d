/*
 * Issues the category screen's two requests with OkGo and passes the parsed data to the attached
 * view. getPushTotalNum posts only the login token and calls back only when data is non-null.
 * getDataList posts the token with type "0", passes the caller's isShow on to JsonCallback, and on
 * error runs the base handling before telling the view. Both requests are tagged with mRootView,
 * and if the view is detached their callbacks do nothing.
 */
package com.dorromex.dongdongshop.ui.classify

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.mine.massage.MassageNumBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class ClassifyPresenter(context: Context) : BaseKPresenter<ClassifyContract.View>(context), ClassifyContract.Presenter {
    /**
     * 拉取消息总数
     */
    override fun getPushTotalNum() {
        OkGo.post<BaseResponse<MassageNumBean>>("https://api.example/Apis/Message/getPushTotalNum")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<MassageNumBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<MassageNumBean>?) {
                        // A response with null data produces no view call, so the notice icon
                        // keeps its current image.
                        success?.data?.let { mRootView?.getPushTotalNumSuccess(it) }
                    }
                })
    }

    override fun getDataList(isShow: Boolean) {
        OkGo.post<BaseResponse<ArrayList<ClassifyBean>>>("https://api.example/Apis/ItemApi/getItemTopCategory")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("type", "0")
                .execute(object : JsonCallback<BaseResponse<ArrayList<ClassifyBean>>>(mContext, isShow) {
                    override fun onSuccess(success: BaseResponse<ArrayList<ClassifyBean>>?) {
                        // A success with null data triggers neither the list nor the error
                        // callback, so the fragment keeps its current pages.
                        success?.data?.let { mRootView?.getDataList(it) }
                    }

                    override fun onError(response: Response<BaseResponse<ArrayList<ClassifyBean>>>?) {
                        // super runs first so JsonCallback's own error handling still happens
                        // before the view reacts.
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }
}
