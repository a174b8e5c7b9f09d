/*
 * Posts the login token, club id and page number to the points-goods endpoint and forwards the
 * parsed result to the attached view. The request is tagged with the view object, so OkGo can
 * cancel it by that tag. Errors go through JsonCallback's own handling before the view is told.
 */
package com.dorromex.dongdongshop.ui.association.associationpoint

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class AssociationPointPresenter(context: Context) :BaseKPresenter<AssociationPointContract.View>(context),AssociationPointContract.Presenter{
    override fun getDataList(club_id: String,page : Int) {
        OkGo.post<BaseResponse<AssociationPointBean>>("https://api.example/Apis/Club/pointsGoods")
            .tag(mRootView)
            .params("token", LoginUtils.getToken())
            .params("club_id", club_id)
            .params("p", page)
            .execute(object : JsonCallback<BaseResponse<AssociationPointBean>>(mContext, false) {
                override fun onSuccess(success: BaseResponse<AssociationPointBean>?) {
                    // Only a non-null response with non-null data reaches the view, and the safe
                    // calls skip delivery when no view is attached.
                    success?.data?.let {
                        mRootView?.getDataListSuccess(it)
                    }
                }

                override fun onError(response: Response<BaseResponse<AssociationPointBean>>?) {
                    super.onError(response)
                    mRootView?.getDataListError()
                }
            })

    }


}
