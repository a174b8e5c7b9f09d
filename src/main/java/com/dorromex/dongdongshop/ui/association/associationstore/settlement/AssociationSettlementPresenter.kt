/*
 * Sends three POST requests to the club API and reports each outcome to the attached view. Every
 * request carries the login token and the given id, and is tagged with the view. The two check
 * calls ignore the response body and only signal success. The goods-info call forwards the parsed
 * data only when both the response and its data are non-null. Each callback calls the view through
 * a safe call, so a result that arrives after the view is gone (null) is dropped.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.settlement

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class AssociationSettlementPresenter(context: Context) : BaseKPresenter<AssociationSettlementContract.View>(context), AssociationSettlementContract.Preseter {
    /**
     * Only a successful callback reaches the view; the returned list is never read, and no failure
     * path is handled here.
     */
    override fun chackeStatus(id: String) {
        OkGo.post<BaseResponse<List<String>>>("https://api.example/Apis/Club/chackeStatus")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("id", id)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext,false){
                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        mRootView?.chackeStatusSuccess()
                    }
                })
    }

    /**
     * Sends address_id together with the id and, like chackeStatus, tells the view only that the
     * call succeeded.
     */
    override fun chackeAddress(id: String, address_id: String) {
        OkGo.post<BaseResponse<List<String>>>("https://api.example/Apis/Club/chackeAddress")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("id", id)
                .params("address_id", address_id)
                .execute(object : JsonCallback<BaseResponse<List<String>>>(mContext,false){
                    override fun onSuccess(success: BaseResponse<List<String>>?) {
                        mRootView?.chackeAddressSuccess()
                    }
                })
    }

    /**
     * Nothing reaches the view when the response or its data is null, so the view receives only a
     * non-null AssociationSettlementBean.
     */
    override fun getMineUserGoodsInfo(id: String) {
        OkGo.post<BaseResponse<AssociationSettlementBean>>("https://api.example/Apis/Club/mineUserGoodsInfo")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("id", id)
                .execute(object : JsonCallback<BaseResponse<AssociationSettlementBean>>(mContext,false){
                    override fun onSuccess(success: BaseResponse<AssociationSettlementBean>?) {
                        if (success != null) {
                            success.data?.let {
                                mRootView?.getMineUserGoodsInfoSuccess(it)
                            }
                        }
                    }
                })

    }
}
