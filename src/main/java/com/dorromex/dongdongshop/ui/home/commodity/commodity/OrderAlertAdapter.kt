/*
 * Binds OrderAlertBean.ChildUid entries into item_order_detail rows, tagging the first row and
 * picking a placeholder or the loaded avatar.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class OrderAlertAdapter : BaseQuickAdapter<OrderAlertBean.ChildUid, BaseViewHolder>(R.layout.item_order_detail) {
    override fun convert(helper: BaseViewHolder?, item: OrderAlertBean.ChildUid?) {
        // Both branches are needed because recycled holders keep their last visibility. Only
        // position 0 shows tv_tag.
        if (helper?.adapterPosition == 0) {
            helper.setVisible(R.id.tv_tag, true)
        } else {
            helper?.setVisible(R.id.tv_tag, false)
        }
        // Type 1 shows the order_null_people image instead of loading the avatar.
        if (item?.type == 1) {
            helper?.setImageResource(R.id.iv_avatar, R.mipmap.order_null_people)
        } else {
            ImageLoader.loadHead(mContext, helper?.getView(R.id.iv_avatar), item?.avatar)
        }

    }
}
