/*
 * Sends the club detail screen's requests with OkGo and reports the results back to the view. Each
 * method builds a POST with the current login token, read fresh from LoginUtils on every call,
 * plus its own form fields. It tags the request with the view so OkGo can cancel it by that tag,
 * and runs it asynchronously through a JsonCallback that parses a BaseResponse. On success it
 * calls the matching View callback, passing data on only when data is non-null. The class holds no
 * fields of its own, so its methods can be called in any order.
 */
package com.dorromex.dongdongshop.ui.association.associationdetail

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.ui.association.AssociationBean
import com.dorromex.dongdongshop.ui.mine.myinfo.MyInfoBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

import java.io.File

/**
 * Callbacks go through mRootView?., so they do nothing when mRootView is null.
 */
class AssociationDetailPresenter(context: Context) : BaseKPresenter<AssociationDetailContract.View>(context), AssociationDetailContract.Presenter {

    override fun exClubUser(club_id: String, user_id: String) {
        // The parsed list body is ignored; the view only learns that the call succeeded.
        OkGo.post<BaseResponse<MutableList<String>>>("https://api.example/Apis/Club/exClubUser")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("club_id", club_id)
                .params("user_id", user_id)
                .execute(object : JsonCallback<BaseResponse<MutableList<String>>>(mContext, false){
                    override fun onSuccess(success: BaseResponse<MutableList<String>>?) {
                        mRootView?.exClubUserSuccess()
                    }
                })
    }

    override fun clubInfo(id: String) {
        OkGo.post<BaseResponse<AssociationBean>>("https://api.example/Apis/Club/getClubInfo")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("id", id)
                .execute(object : JsonCallback<BaseResponse<AssociationBean>>(mContext, false) {
                    override fun onSuccess(success: BaseResponse<AssociationBean>?) {
                        // With no data in the response, nothing reaches the view, so the screen
                        // keeps what it showed before.
                        success?.data?.let {
                            mRootView?.clubInfoSuccess(it)
                        }
                    }
                })
    }

    override fun delClub() {
        // Only the token is sent; the request names no club.
        OkGo.post<BaseResponse<MutableList<String>>>("https://api.example/Apis/Club/delClub")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<MutableList<String>>>(mContext, false){
                    override fun onSuccess(success: BaseResponse<MutableList<String>>?) {
                        mRootView?.delClubSuccess()
                    }
                })
    }

    override fun delClubUser() {
        // Only the token is sent; no club or user id goes with it.
        OkGo.post<BaseResponse<MutableList<String>>>("https://api.example/Apis/Club/delClubUser")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<MutableList<String>>>(mContext, false){
                    override fun onSuccess(success: BaseResponse<MutableList<String>>?) {
                        mRootView?.delClubUserSuccess()
                    }
                })
    }

    override fun addEditClub(type: Int, club_name: String, head_pic: String, id: String) {
        // Values other than 0 and 1 send no request and never call back. For example, type 1 with
        // club_name "A" and head_pic "p.jpg" posts only token, id and head_pic, so the name is
        // dropped.
        when (type) {
            0 -> {
                OkGo.post<BaseResponse<MutableList<String>>>("https://api.example/Apis/Club/addEditClub")
                        .tag(mRootView)
                        .params("token", LoginUtils.getToken())
                        .params("id", id)
                        .params("club_name", club_name)
                        .execute(object : JsonCallback<BaseResponse<MutableList<String>>>(mContext, false){
                            override fun onSuccess(success: BaseResponse<MutableList<String>>?) {
                                mRootView?.addEditClubSuccess()
                            }
                        })
            }

            1 -> {
                OkGo.post<BaseResponse<MutableList<String>>>("https://api.example/Apis/Club/addEditClub")
                        .tag(mRootView)
                        .params("token", LoginUtils.getToken())
                        .params("id", id)
                        .params("head_pic", head_pic)
                        .execute(object : JsonCallback<BaseResponse<MutableList<String>>>(mContext, false){
                            override fun onSuccess(success: BaseResponse<MutableList<String>>?) {
                                mRootView?.addEditClubSuccess()
                            }
                        })
            }
        }

    }

    override fun setUserHeadPic(path: String) {
        // The single path is wrapped in a one-element list for addFileParams, and the file goes
        // out under the form key pic.
        var list : MutableList<File> = ArrayList()
        list.add(File(path))
        // isMultipart(true) sends a multipart body for the upload, and the result comes back as a
        // MyInfoBean.
        OkGo.post<BaseResponse<MyInfoBean>>("https://api.example/Apis/Member/imagesUrl")
                .isMultipart(true)
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .addFileParams("pic",list)
                .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<MyInfoBean>?) {
                        success?.data?.let {
                            mRootView?.setUserHeadPicSuccess(it)
                        }
                    }
                })

    }

    override fun getAppealList(club_id: String) {

        // The response is read as a UserCountBean holding a count, not a list of appeals.
        OkGo.post<BaseResponse<UserCountBean>>("https://api.example/Apis/Club/getUserCount")
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("club_id", club_id)
                .execute(object : JsonCallback<BaseResponse<UserCountBean>>(mContext, false) {
                    override fun onSuccess(success: BaseResponse<UserCountBean>?) {
                        success?.data?.let {
                            mRootView?.getAppealListSuccess(it)
                        }
                    }



                })
    }

}
