/*
 * Presenter for the lottery screen that sends two POST requests, each carrying the login token
 * from LoginUtils and tagged with the attached view. Parsed responses go back to that view only
 * when the needed field is present.
 */
package com.dorromex.dongdongshop.ui.mine.mylotter

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class MyLotteryPresenter(context: Context) :BaseKPresenter<MyLotteryContract.View>(context),
    MyLotteryContract.Presenter {
    override fun onLottery(bonus_id: String, receiver_id: String) {
        // Sends bonus_id and receiver_id together with the token. It passes false to JsonCallback
        // where getDataList passes its isShow flag.
        OkGo.post<Any>("https://shop.example/Apis/Member/add_information")
            .tag(mRootView)
            .params("token", LoginUtils.getToken())
            .params("bonus_id", bonus_id)
            .params("receiver_id", receiver_id)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext,false){
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // Only the response's info text is forwarded. A null response, null info or
                    // detached view produces no callback.
                    success?.info?.let { mRootView?.onLotterySuccess(it) }
                }

            })
    }

    override fun getDataList(isShow:Boolean) {
        OkGo.post<Any>("https://shop.example/Apis/Member/bonus_list")
            .tag(mRootView)
            .params("token", LoginUtils.getToken())
            .execute(object : JsonCallback<BaseResponse<List<MyLotteryBean>>>(mContext,isShow){
                override fun onSuccess(success: BaseResponse<List<MyLotteryBean>>?) {
                    // The list is turned into a mutable copy before it is handed over. An empty
                    // list is still delivered.
                    success?.data?.let { mRootView?.onGetDataList(it.toMutableList()) }
                }

            })

    }
}
