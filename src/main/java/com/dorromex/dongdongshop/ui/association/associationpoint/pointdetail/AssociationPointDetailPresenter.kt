/*
 * Posts a points-log request for one club and page with the saved login token, then hands the
 * parsed list to the attached view or reports a failure.
 */
package com.dorromex.dongdongshop.ui.association.associationpoint.pointdetail

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class AssociationPointDetailPresenter(context: Context) : BaseKPresenter<AssociationPointDetailContarct.View>(context), AssociationPointDetailContarct.Presenter {
    override fun getDataList(page: Int,club_id:String) {
        // The request is tagged with the current view, and the page number is sent as parameter p.
        OkGo.post<BaseResponse<List<PointDetailBean>>>("https://api.example/Apis/Club/clubScoreLogList")
                .tag(mRootView)
                .params("token",LoginUtils.getToken())
                .params("club_id",club_id)
                .params("p",page)
                .execute(object : JsonCallback<BaseResponse<List<PointDetailBean>>>(mContext,false){
                    override fun onSuccess(response: BaseResponse<List<PointDetailBean>>?) {
                        // A null response or null data calls neither view callback.
                        response?.data?.let { mRootView?.getDataListSuccess(it) }

                    }

                    override fun onError(response: Response<BaseResponse<List<PointDetailBean>>>?) {
                        // Runs the base callback's error handling first, then lets the view close
                        // its indicators.
                        super.onError(response)
                        mRootView?.getDataListError()
                    }

                })

    }
}
