/*
 * Serves the club task screen: clubTask posts the login token and a club id, then hands the parsed
 * data to the attached view, while getTaskList builds four fixed entries locally.
 */
package com.dorromex.dongdongshop.ui.association.associationtask

import android.content.Context

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo

class AssociationTaskPresenter(context: Context) : BaseKPresenter<AssociationTaskContract.View>(context), AssociationTaskContract.Presenter {
    override fun clubTask(club_id: String) {
        // The request is tagged with the view, so OkGo requests can be cancelled by that tag.
        OkGo.post<BaseResponse<ClubTaskBean>>("https://api.example/Apis/Club/clubTask")
            .tag(mRootView)
            .params("token", LoginUtils.getToken())
            .params("club_id", club_id)
            .execute(object : JsonCallback<BaseResponse<ClubTaskBean>>(mContext, false) {
                override fun onSuccess(success: BaseResponse<ClubTaskBean>?) {
                   // A null response, null data or detached view (null mRootView) ends the call
                   // without any callback.
                   success?.data?.let {
                       mRootView?.clubTaskSuccess(it)
                   }
                }
            })
    }

    // The task list is fixed on the client side
    override fun getTaskList() {
        var list = ArrayList<AssociationTaskBean>()
        // Only id, name and description are passed; picture, points and type keep their
        // empty-string defaults.
        val bean = AssociationTaskBean("1", "每日签到", "每人每日可签到一次，签到一次增加10社团积分。")
        val bean1 = AssociationTaskBean("2", "每日捐赠", "每人每日可捐赠一次，根据捐赠的金额，奖励相应的社团积分。")
        val bean2 = AssociationTaskBean("3", "邀请成员", "邀请以前未进入过社团的用户，每位可为社团增加10社团积分。")
        val bean3 = AssociationTaskBean("4", "拼团任务", "社团中每日首次发起的拼团可为社团增加5积分，拼团成功时，再次增加10社团积分。")
        list.add(bean)
        list.add(bean1)
        list.add(bean2)
        list.add(bean3)
        // Answered at once on the calling thread, unlike clubTask's network callback.
        mRootView?.onTaskListSuccess(list)
    }
}
