/*
 * Binds each invited user's nickname, registration time with a text prefix, and avatar image into
 * one row layout.
 */
package com.dorromex.dongdongshop.ui.mine.invite.myinvity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

/**
 * Description: 我邀请的人 adapter
 */
class MyInviterAdapter() : BaseQuickAdapter<MyInviterBean, BaseViewHolder>(R.layout.item_my_inviter) {


    override fun convert(helper: BaseViewHolder?, item: MyInviterBean?) {
        // The safe calls skip text binding when the holder is null.
        helper?.setText(R.id.tv_nickname, item?.nickname)
                ?.setText(R.id.tv_time, "注册时间：${item?.regTime}")

        val imgAvatar = helper?.getView<RoundedImageView>(R.id.img_avatar)
        ImageLoader.loadHead(mContext, imgAvatar, item?.avatar)
    }
}
