/*
 * Posts the token, club id and page number to the club goods endpoint through OkGo, then hands the
 * parsed goods list or the error to the attached view. The view alone keeps the page state; this
 * presenter only forwards results.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.asstabright

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.association.associationstore.asstableft.GoodsBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 *社群商店
 */
class AssTabRightPresenter(context: Context) : BaseKPresenter<AssTabRightContract.View>(context), AssTabRightContract.Presenter {

    override fun getmineUserGoods(club_id: String, page: Int) {
        // The request is tagged with the view, so OkGo can cancel it by that tag.
        OkGo.post<BaseResponse<List<GoodsBean>>>("https://shop.example/Apis/Club/mineUserGoods")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("club_id", club_id)
                .params("p", page)
                .execute(object : JsonCallback<BaseResponse<List<GoodsBean>>>(mContext, false) {
                    override fun onSuccess(success: BaseResponse<List<GoodsBean>>?) {
                        // A response without data is an empty page, so the refresh indicator
                        // stops.
                        (success?.data ?: emptyList()).let {
                            // If the view has already been detached, mRootView is null and the
                            // result is dropped.
                            mRootView?.getmineUserGoodsSuccess(it)
                        }
                    }

                    // The base callback handles the error first, then the view is told to stop its
                    // indicators.
                    override fun onError(response: Response<BaseResponse<List<GoodsBean>>>?) {
                        super.onError(response)
                        mRootView?.getDataListError()
                    }

                })
    }


}
