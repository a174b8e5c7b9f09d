/*
 * Sends club ranking requests through OkGo and hands the parsed results to the attached view. Each
 * call posts the stored login token plus its own parameters, tags the request with mRootView and
 * uses a JsonCallback built with the presenter's context and true. getClubUser only tells the view
 * that the call succeeded, while getDataList forwards the parsed list only when both the response
 * and its data are non-null. A null mRootView turns every callback into a no-op.
 */
package com.dorromex.dongdongshop.ui.association.ranking

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

/**
 * class info 俱乐部排行
 */
class RankingPresenter(context: Context) : BaseKPresenter<RankingContract.View>(context), RankingContract.Presenter {
    override fun getClubUser(club_id: String) {
        // Tagging with mRootView groups this request under the view object, which OkGo can use to
        // cancel requests by tag.
        OkGo.post<BaseResponse<MutableList<String>>>("https://api.example/Apis/Club/getClubUser")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("club_id", club_id)
                .execute(object : JsonCallback<BaseResponse<MutableList<String>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<MutableList<String>>?) {
                        // The response body is not read here; the view only learns that the call
                        // succeeded.
                        mRootView?.getClubUserSuccess()
                    }
                })
    }

    override fun getDataList(type: Int, page: String) {
        // The page number is sent as a string under "p", next to the integer type.
        OkGo.post<BaseResponse<MutableList<RankingBean>>>("https://api.example/Apis/Club/clubRanking")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("type", type)
                .params("p", page)
                .execute(object : JsonCallback<BaseResponse<MutableList<RankingBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<MutableList<RankingBean>>?) {
                        // A response without data is ignored, so the view gets no call and keeps
                        // whatever list it already shows.
                        success?.data?.let {
                            mRootView?.getDataList(it)
                        }
                    }
                })
    }
}
