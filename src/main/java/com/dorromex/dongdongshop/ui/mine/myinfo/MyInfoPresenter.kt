/*
 * Sends profile requests with OkGo, each carrying the login token and tagged with mRootView, and
 * hands parsed results to the view. Loading and uploading pass data on only when the response and
 * its data are non-null. Saving reports success without reading the body. Every view call is
 * skipped when mRootView is null.
 */
package com.dorromex.dongdongshop.ui.mine.myinfo

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.io.File

class MyInfoPresenter(context: Context) : BaseKPresenter<MyInfoContract.View>(context), MyInfoContract.Presenter {
    override fun getUserInfoData() {
        OkGo.post<BaseResponse<MyInfoBean>>("https://shop.example/Apis/Member/userInfo")
            .tag(mRootView)
            .params("token", LoginUtils.getToken())
            .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<MyInfoBean>?) {
                    // A null response or null data leaves the view uncalled.
                    success?.data?.let {
                        mRootView?.getUserInfoData(it)
                    }
                }

            })
    }

    override fun setUserHeadPic(path: String) {
        // The single picture is wrapped in a list because addFileParams takes a list.
        val list: MutableList<File> = mutableListOf()
        list.add(File(path))
        // Multipart is set so the file goes as a form part named pic, alongside the token field.
        OkGo.post<BaseResponse<MyInfoBean>>("https://shop.example/Apis/Member/imagesUrl")
            .isMultipart(true)
            .tag(mRootView)
            .params("token", LoginUtils.getToken())
            .addFileParams("pic", list)
            .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<MyInfoBean>?) {
                    success?.data?.let {
                        mRootView?.setUserHeadPicSuccess(it)
                    }
                }

            })
    }

    override fun setUserInfo(avatar: String, nickname: String, sex: String) {
        // The token is always sent. Each other field is sent only when it is non-empty, so
        // setUserInfo("", "Tom", "") sends just token and nickname.
        val params = HttpParams()
        params.put("token", LoginUtils.getToken())
        if (avatar != "") {
            params.put("avatar", avatar)
        }
        if (nickname != "") {
            params.put("nickname", nickname)
        }
        if (sex != "") {
            params.put("sex", sex)
        }
        OkGo.post<BaseResponse<String>>("https://shop.example/Apis/Member/updateInfo")
            .tag(mRootView)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<String>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<String>?) {
                    // Success is reported without checking the response object or its data.
                    mRootView?.saveSuccess()
                }

            })
    }
}
