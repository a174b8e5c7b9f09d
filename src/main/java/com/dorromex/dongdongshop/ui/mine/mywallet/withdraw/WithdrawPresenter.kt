/*
 * Sends the withdraw screen's two POST requests through OkGo and hands each parsed response to the
 * attached view. Every request carries the current login token and is tagged with the context.
 * Results reach the view only through mRootView, which is null-checked when the response arrives.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.withdraw

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class WithdrawPresenter(context: Context) : BaseKPresenter<WithdrawContract.View>(context), WithdrawContract.Presenter{
    override fun withdraw(account_id: String, amount: String) {
        OkGo.post<BaseResponse<Void>>("https://api.example/Apis/Member/withdraw")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("account_id", account_id)
                .params("amount", amount)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // If the response or its info is null, the view gets no callback at all.
                        response?.info?.let { mRootView?.onWithdrawSuccess(it) }
                    }
                })
    }

    override fun my_bank_list(type: String) {
        OkGo.post<BaseResponse<MutableList<WithdrawBean>>>("https://api.example/Apis/member/my_bank_list")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("type", type)
                .execute(object : JsonCallback<BaseResponse<MutableList<WithdrawBean>>>(mContext!!, true) {
                    override fun onSuccess(response: BaseResponse<MutableList<WithdrawBean>>?) {
                        // Only the exact value "bankcard" routes to onMy_bank_listSuccess; any
                        // other type string goes to onMy_bank_listSuccess2, and a null data gives
                        // no callback.
                        if (type == "bankcard"){
                            response?.data?.let { mRootView?.onMy_bank_listSuccess(it) }
                        }else {
                            response?.data?.let { mRootView?.onMy_bank_listSuccess2(it) }
                        }

                    }
                })
    }

}
