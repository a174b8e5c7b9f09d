/*
 * Sends the goods tab's two POST requests, a paged list fetch and a claim of one item, each
 * carrying the login token and tagged with the view. List results go to getDataListSuccess, and
 * errors go to getDataListError after the base callback's handling. The claim reports only
 * success, and only when the response data is non-null; that data is not read.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.asstableft

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class AssTabLeftPresenter(context:Context) : BaseKPresenter<AssTabLeftContract.View>(context),AssTabLeftContract.Presenter {

    override fun getDataList(club_id: String, page: Int) {
        OkGo.post<BaseResponse<List<GoodsBean>>>("https://shop.example/Apis/Club/clubGoods").tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("club_id", club_id)
                .params("p", page)
                .execute(object : JsonCallback<BaseResponse<List<GoodsBean>>>(mContext,false) {
                    override fun onSuccess(commonResponse: BaseResponse<List<GoodsBean>>?) {
                        commonResponse?.also {
                            (it.data ?: emptyList()).also {
                                mRootView?.getDataListSuccess(it)
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<List<GoodsBean>>>?) {
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }

    override fun getClubGoods(club_id: String, goods_id: String, goods_image: String, goods_name: String, id: String) {
        OkGo.post<BaseResponse<List<GoodsBean>>>("https://shop.example/Apis/Club/getClubGoods").tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("club_id", club_id)
                .params("goods_id", goods_id)
                .params("goods_image", goods_image)
                .params("goods_name", goods_name)
                .params("id", id)
                .execute(object : JsonCallback<BaseResponse<List<GoodsBean>>>(mContext,false) {
                    // This callback has no onError override, so a failed claim gets only the base
                    // callback's handling and the view is not called.
                    override fun onSuccess(commonResponse: BaseResponse<List<GoodsBean>>?) {
                        commonResponse?.also {
                            it.data?.also {
                                mRootView?.getClubGoodsSuccess()
                            }
                        }
                    }

                })
    }
}
