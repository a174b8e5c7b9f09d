/*
 * Fetches the profile summary for the mine screen and hands it to the attached MineContract.View.
 * One token-authenticated POST is made per call, and its callback forwards only a non-null data
 * payload.
 */
package com.dorromex.dongdongshop.ui.mine

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class MinePresenter(context: Context) : BaseKPresenter<MineContract.View>(context), MineContract.Presenter {
    override fun getUserInfo() {
        // The request is tagged with the context and sends the stored login token as the only form
        // parameter.
        OkGo.post<BaseResponse<MineBean>>("https://shop.example/Apis/Member/mineWeb").tag(mContext)
            .params("token", LoginUtils.getToken())
            .execute(object : JsonCallback<BaseResponse<MineBean>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<MineBean>?) {
                    if (success != null && success.data != null) {
                        // The safe call skips delivery when no view is attached, for example after
                        // detachView.
                        mRootView?.getUserInfo(success.data!!)
                    }
                }
            })
    }
}
