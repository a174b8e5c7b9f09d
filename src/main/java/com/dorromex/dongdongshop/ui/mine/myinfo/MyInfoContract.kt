/*
 * The presenter loads, uploads and saves profile data, and reports each success back through the
 * matching View callback.
 */
package com.dorromex.dongdongshop.ui.mine.myinfo

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface MyInfoContract{
    interface View : IBaseView{
        fun getUserInfoData(infoBean: MyInfoBean)
        fun setUserHeadPicSuccess(infoBean: MyInfoBean)
        fun saveSuccess()
    }
    interface Presenter : IPresenter<View>{
        fun getUserInfoData()
        fun setUserHeadPic(path:String)
        /**
         * Empty arguments are left out of the request.
         */
        fun setUserInfo(avatar:String,nickname :String,sex:String)
    }
}
