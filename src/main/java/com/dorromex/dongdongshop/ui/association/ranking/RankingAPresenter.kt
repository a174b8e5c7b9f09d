/*
 * Sends a club point claim for the attached ranking view and tells that view when the request
 * succeeds. The view must be attached first, because mRootView is both the request tag and the
 * target of the success callback.
 */
package com.dorromex.dongdongshop.ui.association.ranking

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class RankingAPresenter(context: Context) : BaseKPresenter<RankingAContract.View>(context), RankingAContract.Presenter {
    override fun getClubPoint(club_id: String, sign: String) {
        // The token from LoginUtils, the club id and the rank value called sign go as POST form
        // fields; tagging with the view ties the request to it in OkGo's tag-based cancellation.
        OkGo.post<BaseResponse<List<String>>>("https://shop.example/Apis/Club/getClubPoint")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("club_id", club_id)
                .params("sign", sign)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext, true) {
                    // The returned string list is not read; only the success itself is passed on,
                    // and a null mRootView makes the call a no-op.
                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        mRootView?.getClubPointSuccess()
                    }
                })
    }
}
