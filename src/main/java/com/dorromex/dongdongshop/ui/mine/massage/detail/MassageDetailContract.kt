/*
 * Pairs the detail screen's view and presenter. The presenter's getDataList takes a message id and
 * answers through the view's getDataList with the parsed detail.
 */
package com.dorromex.dongdongshop.ui.mine.massage.detail

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface MassageDetailContract {
    interface View : IBaseView{
        //消息详情获取成功
        fun getDataList(massageDetailBean: MassageDetailBean)
    }
    interface Presenter : IPresenter<MassageDetailContract.View>{
        //获取消息详情
        fun getDataList(message_id : String)
    }

}
