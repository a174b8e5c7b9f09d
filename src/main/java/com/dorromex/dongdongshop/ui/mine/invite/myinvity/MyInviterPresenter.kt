/*
 * Loads one page of invited users by posting the login token and page number. It then reports the
 * rows, or a failure, to the attached view, which keeps the paging state.
 */
package com.dorromex.dongdongshop.ui.mine.invite.myinvity

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 * Description: 我邀请的人
 */
class MyInviterPresenter(context: Context) : BaseKPresenter<MyInviterContract.View>(context), MyInviterContract.Presenter {


    override fun getDataList(page: Int) {
        OkGo.post<BaseResponse<MutableList<MyInviterBean>>>("https://shop.example/Apis/Member/invite_list1")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("p", page)
                .execute(object : JsonCallback<BaseResponse<MutableList<MyInviterBean>>>(mContext, false) {

                    override fun onSuccess(success: BaseResponse<MutableList<MyInviterBean>>?) {
                        // Null data is reported to the view as a failed load.
                        success?.data?.let { result ->
                            mRootView?.getDataList(result)
                        } ?: mRootView?.getDataListError()
                    }

                    // Request errors also reach the view, after the base onError runs, so that the
                    // view can close its refresh or load-more spinner.
                    override fun onError(response: Response<BaseResponse<MutableList<MyInviterBean>>>?) {
                        super.onError(response)
                        mRootView?.getDataListError()
                    }

                })
    }
}
