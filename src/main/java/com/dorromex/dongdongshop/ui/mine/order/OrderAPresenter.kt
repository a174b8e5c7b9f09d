package com.dorromex.dongdongshop.ui.mine.order

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class OrderAPresenter(context: Context) : BaseKPresenter<OrderAContract.View>(context), OrderAContract.Presenter {

    /**
     * Page is sent as a string under "p"; the activity passes an empty type for all orders.
     */
    override fun getDataList(page: Int, type: String) {
        OkGo.post<BaseResponse<OrderBean>>("https://shop.example/Apis/Member/order")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("type", type)
                .params("p", page.toString())
                .execute(object : JsonCallback<BaseResponse<OrderBean>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<OrderBean>?) {
                        // A null response or null data returns before the view is touched.
                        mRootView?.getDataList(response?.data ?: return)
                    }

                    override fun onError(response: Response<BaseResponse<OrderBean>>?) {
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }

}
