/*
 * Checks and submits an order review. addComment checks the text length and builds multipart form
 * parameters with the login token, the review fields and the image files. It posts them with OkGo,
 * tagged with the view, and reports back through the view's addCommentSuccess or addCommentError.
 */
package com.dorromex.dongdongshop.ui.mine.order.evaluate

import android.content.Context
import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import java.io.File

class OrderEvaluatePresenter(context: Context) : BaseKPresenter<OrderEvaluateContract.View>(context),
        OrderEvaluateContract.Presenter {

    override fun addComment(item_id: String, order_id: String, star_amount: String, content: String, files: List<String>) {
        // The accepted length is 10 to 500 characters inclusive; a 9-character text shows the hint
        // toast, calls addCommentError and sends nothing.
        if (content.length < 10) {
            ToastUtils.showShort("描述在10-500个字写下交易体会，可以帮助其他进货小伙伴参考")
            mRootView?.addCommentError()
            return
        } else if (content.length > 500) {
            ToastUtils.showShort("描述在10-500个字写下交易体会，可以帮助其他进货小伙伴参考")
            mRootView?.addCommentError()
            return
        }
        val params = HttpParams()
        params.put("token", LoginUtils.getToken())
        params.put("item_id", item_id)
        params.put("order_id", order_id)
        params.put("star_amount", star_amount)
        params.put("content", content)

        // Each path becomes a file part named by its index, so two paths give images0 and images1;
        // an empty list sends no image parts.
        var i = 0
        files.map {
            params.put("images$i", File(it))
            i++
        }

        OkGo.post<BaseResponse<String>>("https://shop.example/Apis/ItemComment/add").isMultipart(true).tag(mRootView).params(params)
                .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {

                    override fun onSuccess(success: BaseResponse<String>?) {
                        // A success callback with a null body or null data reaches neither view
                        // method.
                        if (success != null) {
                            if (success.data != null) {
                                mRootView?.addCommentSuccess()
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<String>>?) {
                        super.onError(response)
                        mRootView?.addCommentError()
                    }
                })

    }


}
