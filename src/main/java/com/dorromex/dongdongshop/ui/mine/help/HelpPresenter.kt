/*
 * Posts a request for the help article list and sends the outcome to the attached view. The
 * request is tagged with the view. Both callbacks reach the view only through the nullable
 * mRootView, so nothing is delivered after detachView has cleared it.
 */
package com.dorromex.dongdongshop.ui.mine.help

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class HelpPresenter(context: Context) : BaseKPresenter<HelpContract.View>(context), HelpContract.Presenter {
    override fun helpArticleList() {
        OkGo.post<BaseResponse<MutableList<HelpBean>>>("https://shop.example/Apis/Article/help_article_list")
                .tag(mRootView)
                .execute(object : JsonCallback<BaseResponse<MutableList<HelpBean>>>(mContext, false) {
                    override fun onSuccess(success: BaseResponse<MutableList<HelpBean>>?) {
                        // A null response or null data counts as a failed load.
                        // mRootView may also be null once detached.
                        success?.data?.run {
                            // Inside run, this is the parsed list itself, so the view receives the
                            // server's list with no copy made here.
                            mRootView?.helpArticleListSuccess(this)
                        } ?: mRootView?.helpArticleListError()
                    }

                    override fun onError(response: Response<BaseResponse<MutableList<HelpBean>>>?) {
                        // The base JsonCallback error handling runs first, and then the view is
                        // told, so it can stop its refresh indicator.
                        super.onError(response)
                        mRootView?.helpArticleListError()
                    }
                })
    }
}
