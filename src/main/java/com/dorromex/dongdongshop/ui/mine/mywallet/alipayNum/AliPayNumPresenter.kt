/*
 * Sends the Alipay account add and delete requests as OkGo POSTs carrying the login token, tagged
 * with the presenter's context. Both responses are parsed as BaseResponse<Void>. On success, only
 * the info message is passed to the attached view; mRootView may be null after detachView, in
 * which case nothing happens.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.alipayNum

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class AliPayNumPresenter(context: Context) :BaseKPresenter<AliPayNumContract.View>(context),AliPayNumContract.Presenter {
    /**
     * type is always "alipay" here, while bankname, name and account are forwarded as given.
     */
    override fun addBank(bankname: String, name: String, account: String) {
        OkGo.post<BaseResponse<Void>>("https://shop.example/Apis/Member/addBank")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("bankname", bankname)
                .params("name", name)
                .params("account", account)
                .params("type", "alipay")
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // A null response or null info is ignored, so the view gets no callback
                        // and the screen stays open.
                        val info = response?.info ?: return
                        mRootView?.onAddBankSuccess(info)
                    }
                })
    }

    /**
     * account_id is the id of the bound account that the activity read from its intent.
     */
    override fun delBank(account_id: String) {
        OkGo.post<BaseResponse<Void>>("https://shop.example/Apis/Member/delBank")
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("account_id", account_id)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        val info = response?.info ?: return
                        mRootView?.onDelBankSuccess(info)
                    }
                })
    }
}
