/*
 * Sends the bank-card requests through OkGo, each as a POST that carries the user's token, and
 * reports the results to the attached view. Each success callback ignores a null response or a
 * null payload. Nothing is delivered while mRootView is null.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.mybankcard

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.WithdrawBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class MyBankCardPresenter(context: Context) : BaseKPresenter<MyBankCardContract.View>(context), MyBankCardContract.Presenter {
    override fun my_bank_list() {
        OkGo.post<BaseResponse<List<WithdrawBean>>>("https://api.example/Apis/member/my_bank_list")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<List<WithdrawBean>>>(mContext!!, true){
                    override fun onSuccess(response: BaseResponse<List<WithdrawBean>>?) {
                        // Any non-null list reaches the view, including an empty one, which clears
                        // the shown cards.
                        response?.data?.let { mRootView?.onMy_bank_listSuccess(it) }
                    }
                })
    }

    override fun delBank(account_id: String) {
        OkGo.post<BaseResponse<Void>>("https://api.example/Apis/Member/delBank")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("account_id", account_id)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!, true){
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // The view hears of success only when the response carries an info
                        // message, and that callback then triggers the list reload.
                        response?.info?.let { mRootView?.onDelBankSuccess(it) }
                    }

                })
    }
}
