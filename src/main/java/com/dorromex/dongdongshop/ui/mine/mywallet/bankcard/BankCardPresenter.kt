/*
 * Sends the two bank-card requests through OkGo, each carrying the login token from LoginUtils.
 * Successful results are handed back to mRootView; if it is null, the result is dropped.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.bankcard

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class BankCardPresenter (context: Context) : BaseKPresenter<BankCardContract.View>(context), BankCardContract.Presenter {

    /**
     * Posts the bank name, holder name and card number with a fixed type of bankcard. The view is
     * told only when the response carries non-null info text, so without it the screen stays open.
     */
    override fun addBank(bankname: String, name: String, account: String) {
        OkGo.post<BaseResponse<Void>>("https://shop.example/Apis/Member/addBank")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("bankname", bankname)
                .params("name", name)
                .params("account", account)
                .params("type", "bankcard")
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!, true) {
                    // The callback is built with mContext!!, so mContext must be non-null at the
                    // moment the request is made, or this throws before anything is sent.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        success?.info?.let { mRootView?.onAddBankSuccess(it) }

                    }
                })
    }

    override fun bankList() {
        OkGo.post<BaseResponse<List<BankBean>>>("https://shop.example/Apis/Member/bank_list")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<List<BankBean>>>(mContext!!, true) {
                    // A response with null data never reaches the view, so its current bank lists
                    // stay as they were.
                    override fun onSuccess(success: BaseResponse<List<BankBean>>?) {
                        success?.data?.let { mRootView?.onBankListSuccess(it) }
                    }
                })
    }

}
