/*
 * Sends each cart request as an OkGo form POST that carries the login token and is tagged with the
 * context. Each request's response is parsed by a JsonCallback built with the context and true.
 * Success is reported back through mRootView; because that call is null-safe, nothing is reported
 * when no view is attached. Only getCartList hands data back to the view; the other calls just
 * signal success.
 */
package com.dorromex.dongdongshop.ui.shopcart

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class ShopCartPresenter(context: Context) : BaseKPresenter<ShopCartContract.View>(context), ShopCartContract.Presenter {


    /**
     * status, cart_id and type are passed through unchanged as form parameters. The view is told
     * only when a response object was parsed, since the Void payload leaves nothing else to check.
     */
    override fun upDateSelectStatus(status: String, cart_id: String, type: String) {
        OkGo.post<BaseResponse<Void>>("https://shop.example/Apis/Cart/update_status")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("status", status)
                .params("cart_id", cart_id)
                .params("type", type)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (success != null) {
                            mRootView?.onUpdateSelectStatusSuccess()
                        }
                    }
                })
    }

    /**
     * cart_ids holds the ids of the cart rows, joined with commas.
     */
    override fun deleteCart(cart_ids: String) {
        OkGo.post<BaseResponse<CartBean.TotalList>>("https://shop.example/Apis/Cart/remove")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("cart_ids", cart_ids)
                .execute(object : JsonCallback<BaseResponse<CartBean.TotalList>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<CartBean.TotalList>?) {
                        // Requires the totals in data to be present before notifying. The totals
                        // themselves are not passed to the view.
                        if (success?.data != null) {
                            mRootView?.deleteCartSuccess()
                        }
                    }
                })
    }

    /**
     * The id argument is sent under the item_id parameter name, and quantity goes out as an Int.
     */
    override fun upDateCart(id: String, quantity: Int, item_code: String) {
        OkGo.post<BaseResponse<Void>>("https://shop.example/Apis/Cart/update")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("item_id", id)
                .params("quantity", quantity)
                .params("item_code", item_code)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // Unlike the other callbacks, this one does no null check, so the view is
                        // notified even when the parsed response is null.
                        mRootView?.upDateCartSuccess()
                    }
                })
    }

    override fun getCartList() {
        OkGo.post<BaseResponse<CartBean>>("https://shop.example/Apis/Cart/index")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<CartBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<CartBean>?) {
                        // The view receives the cart only when both the response and its data are
                        // non-null; otherwise onCartListSuccess is not called.
                        success?.data?.let { mRootView?.onCartListSuccess(it) }
                    }
                })
    }
}
