package com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.history

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class HistoryPresenter(context: Context) : BaseKPresenter<HistoryContract.View>(context), HistoryContract.Presenter {

    /**
     * Fetches one page of withdrawal history; p is the page number and the token identifies the
     * user.
     */
    override fun withdrawList(page: Int) {
        OkGo.post<BaseResponse<List<HistoryBean>>>("https://shop.example/Apis/Member/withdraw_list")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("p", page)
                .execute(object : JsonCallback<BaseResponse<List<HistoryBean>>>(mContext!!, true) {
                    override fun onSuccess(response: BaseResponse<List<HistoryBean>>?) {
                        // A null response or null data returns early, so the view gets no success
                        // call at all.
                        this@HistoryPresenter.mRootView?.onWithdrawListSuccess(response?.data ?: return)
                    }

                    // The base callback's error handling runs first, then the view is told the
                    // load failed.
                    override fun onError(response: Response<BaseResponse<List<HistoryBean>>>?) {
                        super.onError(response)
                        mRootView?.getDataError()
                    }
                })
    }

}
