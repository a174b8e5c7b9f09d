/*
 * Posts the user token, ranking type and page (as p) to the ranking endpoint and hands the parsed
 * data list to the attached view.
 */
package com.dorromex.dongdongshop.ui.ranking.fragment

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class RankingPresenter(context: Context) : BaseKPresenter<RankingContract.View>(context),
    RankingContract.Presenter {
    override fun getDataList(type: Int, page: String) {
        OkGo.post<BaseResponse<MutableList<RankingBean>>>("https://shop.example/Apis/Member/userRanking")
            .tag(mRootView)
            .params("token", LoginUtils.getToken())
            .params("type", type)
            .params("p", page)
            .execute(object : JsonCallback<BaseResponse<MutableList<RankingBean>>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<MutableList<RankingBean>>?) {
                    // A null response, null data or a detached view leaves the view untouched.
                    success?.data?.let { mRootView?.getDataList(it) }
                }
            })
    }
}
