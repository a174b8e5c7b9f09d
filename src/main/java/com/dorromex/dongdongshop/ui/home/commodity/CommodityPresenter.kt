/*
 * Sends the product-detail screen's requests to the shop API as OkGo POSTs and passes the parsed
 * BaseResponse back to the view through the contract callbacks. Each of the five requests carries
 * the login token. Each is tagged with mRootView, so OkGo can cancel them together by that tag.
 * Results arrive asynchronously in JsonCallback overrides, and every view call goes through
 * mRootView?., so a detached view receives nothing.
 */
package com.dorromex.dongdongshop.ui.home.commodity

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.LogUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class CommodityPresenter(context: Context) : BaseKPresenter<CommodityContract.View>(context),
    CommodityContract.Presenter {
    /**
     * Arguments are sent exactly as given. Only the response's info message reaches the view, so a
     * success with null info produces no callback at all.
     */
    override fun addToShopCart(item_id: String, quantity: String, spec_key: String, spec_val: String) {
        OkGo.post<BaseResponse<Void>>("https://shop.example/Apis/Cart/add")
            .tag(mRootView)
            .params("token", LoginUtils.getToken())
            .params("item_id", item_id)
            .params("quantity", quantity)
            .params("spec_key", spec_key)
            .params("spec_val", spec_val)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    success?.info?.let {
                        mRootView?.addShopCartSuccess(it)
                    }
                }
            })
    }

    override fun seviceQQ() {
        OkGo.post<BaseResponse<String>>("https://shop.example/Apis/Member/sevice_qq")
            .tag(mRootView)
            .params("token", LoginUtils.getToken())
            .execute(object : JsonCallback<BaseResponse<String>>(mContext) {
                override fun onSuccess(success: BaseResponse<String>?) {
                    // Only a non-null data string is forwarded; otherwise the view hears nothing.
                    success?.data?.let {
                        mRootView?.seviceQQSuccess(it)
                    }
                }
            })
    }

    override fun getCommodityData(itemId: String) {

        LogUtils.v(itemId)
        // These values are only logged. When no user is logged in, getUser()?.id is null, and that
        // null is logged and also passed below as user_id.
        LogUtils.v(LoginUtils.getUser()?.id)
        OkGo.post<BaseResponse<CommodityBean>>("https://shop.example/Apis/ItemApi/getItemInfo")
            .tag(mRootView)
            .params("token", LoginUtils.getToken())
            .params("item_id", itemId)
            .params("user_id", LoginUtils.getUser()?.id)
            .execute(object : JsonCallback<BaseResponse<CommodityBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<CommodityBean>?) {
                    success?.data?.let {
                        mRootView?.getCommodityData(it)
                    }
                }

                // Runs super first, then tells the view the load failed. A successful response
                // whose data is null calls neither getCommodityData nor getCommodityDataError.
                override fun onError(response: Response<BaseResponse<CommodityBean>>?) {
                    super.onError(response)
                    mRootView?.getCommodityDataError()
                }

            })
    }

    override fun getDataList(page: Int, isShow: Boolean) {
    }

    override fun removeFav(id: String) {
        OkGo.post<BaseResponse<String>>("https://shop.example/Apis/Fav/remove")
            .tag(mRootView)
            .params("token", LoginUtils.getToken())
            .params("id", id)
            .params("type", "item")
            .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<String>?) {
                    // Unlike the calls above, the view is told of success without checking the
                    // body. The toast shows info, which may be null.
                    mRootView?.removeFavSuccess()
                    ToastUtils.showShort(success?.info)
                }

                // OkGo calls onFinish after both success and error, so the view's finish hook runs
                // once per request whatever the outcome.
                override fun onFinish() {
                    super.onFinish()
                    mRootView?.addRemoveFavFinish()
                }
            })
    }

    /**
     * Same request shape as removeFav, sent to the add endpoint. Both share addRemoveFavFinish, so
     * the view cannot tell from that hook which call ended.
     */
    override fun addFav(id: String) {
        OkGo.post<BaseResponse<String>>("https://shop.example/Apis/Fav/add")
            .tag(mRootView)
            .params("token", LoginUtils.getToken())
            .params("id", id)
            .params("type", "item")
            .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<String>?) {
                    mRootView?.addFavSuccess()
                    ToastUtils.showShort(success?.info)
                }

                override fun onFinish() {
                    super.onFinish()
                    mRootView?.addRemoveFavFinish()
                }
            })
    }
}
