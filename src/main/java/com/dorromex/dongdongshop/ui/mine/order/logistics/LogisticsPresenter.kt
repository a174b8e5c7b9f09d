/*
 * Fetches tracking data for one order by posting the user's token and the order id with OkGo. The
 * decoded LogisticsBean is then handed to the attached view through getDataList.
 */
package com.dorromex.dongdongshop.ui.mine.order.logistics

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class LogisticsPresenter(context: Context): BaseKPresenter<LogisticsContract.View>(context), LogisticsContract.Presenter {
    override fun getDataList(order_id: String) {
        // The request is tagged with mContext, so OkGo can cancel it by that tag. The reply is
        // parsed as a BaseResponse wrapper whose data field holds the bean.
        OkGo.post<BaseResponse<LogisticsBean>>("https://shop.example/Apis/OrderApi/getExpressTraces")
                .tag(mContext)
                .params("token",LoginUtils.getToken())
                .params("order_id",order_id)
                .execute(object : JsonCallback<BaseResponse<LogisticsBean>>(mContext,true){
                    override fun onSuccess(success: BaseResponse<LogisticsBean>?) {
                        // Only a non-null data payload reaches the view, and mRootView may be
                        // null, so with no payload or no attached view nothing is delivered.
                        if (success?.data!=null)
                        mRootView?.getDataList(success.data!!)
                    }
                })
    }
}
