/*
 * Fetches one page of a club's user goods list with an HTTP POST and passes the result to the
 * attached view. The request sends the login token, the club id and the page number as form
 * parameters, and it is tagged with the view object. On success a non-null data list is copied
 * into a mutable list for onGetDataSuccess. On error the base callback's handling runs first, then
 * getDataListError.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.asstabcenter

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class AssTabCenterPresenter(context:Context) : BaseKPresenter<AssTabCenterContract.View>(context),AssTabCenterContract.Presenter {

    override fun getDataList(club_id: String, page: Int) {
        OkGo.post<BaseResponse<List<AssTabCenterBean>>>("https://shop.example/Apis/Club/userGoods").tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("club_id", club_id)
                .params("p", page)
                .execute(object : JsonCallback<BaseResponse<List<AssTabCenterBean>>>(mContext,false) {
                    override fun onSuccess(commonResponse: BaseResponse<List<AssTabCenterBean>>?) {
                        // A null response or null data produces no view callback at all, neither
                        // success nor error.
                        commonResponse?.also {
                            it.data?.also {
                                mRootView?.onGetDataSuccess(it.toMutableList())
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<List<AssTabCenterBean>>>?) {
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }
}
