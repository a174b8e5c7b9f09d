/*
 * Sends three OkGo POST requests, each carrying the login token from LoginUtils, and reports their
 * results to the attached view through mRootView. JsonCallback parses each response into
 * BaseResponse. A list load reports either onGetDataList or getDataError. Removing one item and
 * clearing all forward only success, because neither overrides onError.
 */
package com.dorromex.dongdongshop.ui.mine.mycollect

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class MyCollectPresenter(context: Context) : BaseKPresenter<MyCollectContract.View>(context), MyCollectContract.Presenter {
    override fun getDataList(isShow: Boolean) {
        // Tagging with the view puts all of this screen's requests under one OkGo tag.
        OkGo.post<BaseResponse<List<MyCollectBean>>>("https://mall.example/Apis/Member/fav")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<List<MyCollectBean>>>(mContext, isShow) {
                    override fun onSuccess(success: BaseResponse<List<MyCollectBean>>?) {
                        // A success with null data triggers no callback, so the list and the
                        // refresh indicator stay as they were.
                        if (success?.data != null) {
                            mRootView?.onGetDataList(success.data!!)
                        }
                    }

                    override fun onError(response: Response<BaseResponse<List<MyCollectBean>>>?) {
                        // Keeps JsonCallback's base error behaviour before telling the view.
                        super.onError(response)
                        mRootView?.getDataError()
                    }
                })
    }

    override fun removeFav(id: String) {
        // Sends the product id with type "item"; a failed removal gives the view no callback.
        OkGo.post<BaseResponse<String>>("https://mall.example/Apis/Fav/remove")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("id", id)
                .params("type", "item")
                .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<String>?) {
                        mRootView?.removeFavSuccess()
                    }
                })
    }

    override fun delFav() {
        // Clear-all sends only the token; the server decides what gets removed.
        OkGo.post<BaseResponse<String>>("https://mall.example/Apis/Member/delFav")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<String>?) {
                        mRootView?.delFavSuccess()
                    }
                })
    }
}
